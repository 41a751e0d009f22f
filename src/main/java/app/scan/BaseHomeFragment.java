/*
 * Base fragment for home-screen tabs that holds an IHomeFragmentInterface listener; when none was
 * set, the host activity is used if it implements the interface.
 */
package app.scan;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.mob.expedite.Iface.IHomeFragmentInterface;

/**
 * 主界面统一 Frag 接口
 */
public class BaseHomeFragment extends Fragment {

    public IHomeFragmentInterface listener;

    public void setListener(IHomeFragmentInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set through setListener before attach takes precedence over the activity.
        if (null == listener && getActivity() instanceof IHomeFragmentInterface) {
            this.listener = ((IHomeFragmentInterface) getActivity());
        }
    }
}
