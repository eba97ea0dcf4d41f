/*
 * Declares the row-tap callback with optional transition options and access to the hosting
 * fragment.
 */
package com.xx.icall.view.fragment.freecall;

import android.app.ActivityOptions;
import android.support.v4.app.Fragment;

import com.xx.icall.model.entity.Contact;

public interface IFreeCallView {
    void onItemClick(Contact contact, ActivityOptions optionsCompat);

    Fragment getFragment();
}
