/*
 * Loads Recent call records from the default Realm, newest first and optionally filtered to phones
 * containing a number. Detached copies go to the subclass through onGetSuccess. Each constructor
 * opens the Realm and then calls the inherited run, so a query starts as soon as an instance is
 * created.
 */
package com.xx.icall.view.fragment.recent;

import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.sdk.callback.AbsICmd;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public abstract class GetRecents extends AbsICmd {
    private String phoneNumber;
    private Realm realm;

    /**
     * Leaves phoneNumber null, so invoke returns every record.
     */
    protected GetRecents() {
        initRealm();
        run();
    }

    protected GetRecents(String phone) {
        // Strips one leading "0", "84" or "+84" so the contains match works for either form. For
        // example, "0912" searches for "912". Any other number is searched as it is.
        if (phone.startsWith("0")) {
            this.phoneNumber = phone.substring(1, phone.length());
        } else if (phone.startsWith("84")) {
            this.phoneNumber = phone.substring(2, phone.length());
        } else if (phone.startsWith("+84")) {
            this.phoneNumber = phone.substring(3, phone.length());
        } else {
            this.phoneNumber = phone;
        }
        // The number is stored before run is called because invoke reads it.
        initRealm();
        run();
    }

    private void initRealm() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void invoke() {
        List<Recent> recents;
        // A null or empty number means no filter. Otherwise contains matches anywhere in the phone
        // field, so 912 matches 0912345.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            recents = realm.where(Recent.class).sort("callDateLong", Sort.DESCENDING).findAll();
        } else {
            recents = realm.where(Recent.class)
                    .contains("phone", phoneNumber)
                    .sort("callDateLong", Sort.DESCENDING).findAll();
        }
        // copyFromRealm detaches the results so they stay usable after the Realm is closed on the
        // next line.
        onGetSuccess(realm.copyFromRealm(recents));
        realm.close();
    }

    @Override
    protected void onException(String message) {
        // Failure is reported as a null list, so onGetSuccess implementations must handle null.
        onGetSuccess(null);
    }

    protected abstract void onGetSuccess(List<Recent> recents);
}
