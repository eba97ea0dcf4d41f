/*
 * Callbacks NetworkAdapter uses to report a call tap or row tap on a contact and to reach its
 * hosting Fragment.
 */
package com.xx.icall.view.fragment.network;

import android.app.ActivityOptions;
import android.support.v4.app.Fragment;

import com.xx.icall.model.entity.Contact;

public interface INetworkView {
    void onCallPhone(Contact contact);

    void onItemClick(Contact contact, ActivityOptions options);

    Fragment getFragment();
}
