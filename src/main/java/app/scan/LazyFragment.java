/*
 * Abstract fragment base that sets activityCreated to true once onActivityCreated has run, after
 * the superclass call.
 */
package app.scan;

import android.os.Bundle;

public abstract class LazyFragment extends BaseFragment {
    private boolean loaded = false;
    private boolean activityCreated = false;
    private boolean needLoad = true;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }


}
