package app.scan;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {


}
