/*
 * Fragment base that inflates the layout a subclass names in getLayoutId, then calls the
 * subclass's initViews once the host activity has been created.
 */
package app.scan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment2 extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getRootView is already set when initViews looks up its
        // views.
        initViews();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 初始化view
     */
    public abstract void initViews();
    /**
     * 布局资源id
     */
    public abstract int getLayoutId();

}
