/*
 * Screen subclass whose content and status bar hooks do nothing.
 */
package org.norralor.notiaggregatelib.activity;

public class NoticesSdkResultActivity extends ToolbarBaseActivity {

    @Override
    void initContent() {
    }

    @Override
    void setupStatusBar() {

    }

}
