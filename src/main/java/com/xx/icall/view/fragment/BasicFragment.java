/*
 * Base fragment that lets subclasses show a long toast over their host activity.
 */
package com.xx.icall.view.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments.
 */
public class BasicFragment extends Fragment {

    public void showLongToast(String mess) {
        Toast.makeText(getActivity(), mess, Toast.LENGTH_LONG).show();
    }
}
