/*
 * Checks a contact edited by the user and writes the change to the device contacts through
 * ContactUtils, reporting success or failure to the view. The constructor also loads the prefix
 * string-array into a lookup map used by isMobile. isMobile extracts the prefix the same way
 * AddContactPresenter does.
 */
package com.xx.icall.presenter;

import android.text.TextUtils;

import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.view.activity.inf.IUpdateContactView;
import com.xx.sdk.utils.ContactUtils;

import java.util.HashMap;

public class UpdateContactPresenter {
    private IUpdateContactView view;

    public UpdateContactPresenter(IUpdateContactView view) {
        this.view = view;
        // Needs view.getActivity() at construction to read the prefix string-array.
        getHasMap();
    }

    private void dispatch(Object... params) {
        int type = (int) params[0];
        switch (type) {
            case 1:
                Contact entry = (Contact) params[1];
                byte[] photo = (byte[]) params[2];
                // Runs synchronously on the caller's thread. On success the same entry object is
                // passed back to the view.
                boolean check = ContactUtils.updateContact(view.getActivity().getContentResolver(), entry, photo);
                if (check) {
                    view.onUpdateSuccess(entry);
                } else {
                    view.onUpdateError();
                }
                break;

        }
    }


    public void updateContact(Contact entry, byte[] image) {
        // Name and number are both required. The photo bytes are passed through without checks.
        if (TextUtils.isEmpty(entry.getDisplay_name())) {
            view.showShortToast(view.getActivity().getString(R.string.error_add_invalidate_name));
            return;
        }
        if (TextUtils.isEmpty(entry.getNumber())) {
            view.showShortToast(view.getActivity().getString(R.string.error_add_invalidate_phone));
            return;
        }
        // Reuses the add-contact progress text.
        view.showProgressBar(false, false, null, view.getActivity().getString(R.string.doing_add_contact));
        dispatch(1, entry, image);
    }


    private HashMap<String, Boolean> hashMap;

    private void getHasMap() {
        String[] hapList = view.getActivity().getResources().getStringArray(R.array.mobifone);
        hashMap = new HashMap<String, Boolean>();
        for (int i = hapList.length - 1; i >= 0; i--) {
            hashMap.put(hapList[i], true);
        }
    }

    private boolean isMobile(String phone) {
        String first = getFistPhone(phone);
        // Every stored prefix maps to true, so a non-null lookup means the prefix is in the list.
        return hashMap.get(first) != null;
    }

    /**
     * "0912345678" gives "091", and "84912345678" gives "0912". A null phone, or one starting with
     * another digit, yields "", and "84" yields the partial "0".
     */
    private String getFistPhone(String phone) {
        String newPhone = "";
        try {
            if (phone.charAt(0) == '8') {
                newPhone += 0;
                newPhone = phone.charAt(2) == '9' ? newPhone + phone.charAt(2) + phone.charAt(3) + phone.charAt(4) : newPhone + phone.charAt(2) + phone.charAt(3) + phone.charAt(4) + phone.charAt(5);
            } else if (phone.charAt(0) == '0') {
                newPhone = phone.charAt(1) == '9' ? newPhone + phone.charAt(0) + phone.charAt(1) + phone.charAt(2) : newPhone + phone.charAt(0) + phone.charAt(1) + phone.charAt(2) + phone.charAt(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newPhone;
    }
}
