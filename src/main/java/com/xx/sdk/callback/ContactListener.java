/*
 * Callback that receives one Contact per call through onSetContact.
 */
package com.xx.sdk.callback;

import com.xx.icall.model.entity.Contact;

public interface ContactListener {

    void onSetContact(Contact item);

}
