/*
 * View contract for adding a contact, told either of failure or of the added Contact.
 */
package com.xx.icall.view.activity.inf;

import android.app.Activity;

import com.xx.icall.model.entity.Contact;

public interface IAddContactView extends BasicView {
    void onAddError();

    void onAddSuccess(Contact contact);

    Activity getActivity();
}
