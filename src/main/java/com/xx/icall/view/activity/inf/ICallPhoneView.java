/*
 * Standalone contract, not based on BasicView, for reacting to a tapped Contact.
 */
package com.xx.icall.view.activity.inf;

import com.xx.icall.model.entity.Contact;

public interface ICallPhoneView {

    void onItemClick(Contact contact);
}
