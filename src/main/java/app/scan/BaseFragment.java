/*
 * Support-library fragment base whose getHostActivity simply returns getActivity().
 */
package app.scan;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public Activity getHostActivity() {
        return getActivity();
    }

}
