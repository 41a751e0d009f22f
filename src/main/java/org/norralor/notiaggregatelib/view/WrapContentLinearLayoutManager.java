package org.norralor.notiaggregatelib.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The list manager of the cleaner and settings lists.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * The arguments are passed straight through; this class adds nothing to LinearLayoutManager.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
