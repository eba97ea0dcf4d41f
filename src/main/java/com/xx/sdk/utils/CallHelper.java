/*
 * Records each call the app places as a Recent built from the contact, with a random UUID as id so
 * no row is overwritten, and saves it through SaveObject.
 */
package com.xx.sdk.utils;

import com.xx.icall.model.database.SaveObject;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.callphone.model.Recent;

import java.util.UUID;

public class CallHelper {

    /**
     * Stores an outgoing call (type 2) to the contact's number, dated now, as a new Recent.
     */
    public void saveRecent(Contact contact) {
        long now = System.currentTimeMillis();
        Recent recent = new Recent();
        recent.setId(UUID.randomUUID().toString());
        recent.setContactID(contact.getId());
        recent.setName(contact.getDisplay_name());
        recent.setPhone(contact.getNumber());
        recent.setCallDateLong(now);
        recent.setCallDate(TimeUtils.convertLongToDate(now));
        recent.setCallType(2);
        // Both callbacks are empty, so the caller learns nothing of whether the save worked.
        new SaveObject<Recent>(recent) {
            @Override
            protected void onSaveSuccess() {

            }

            @Override
            protected void onSaveError() {

            }
        };
    }
}
