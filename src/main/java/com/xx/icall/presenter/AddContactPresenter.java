/*
 * Validates a new contact's name and phone, writes the contact to the device contacts through
 * ContactUtils, and on success hands the view a Contact built from the same input. Whether the
 * number counts as mobile is decided by taking a leading prefix from the phone and looking it up
 * in a set. That set is loaded from a string-array resource when the presenter is constructed. The
 * whole add runs synchronously on the caller's thread, from addContact through dispatch to the
 * view callback.
 */
package com.xx.icall.presenter;

import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.model.entity.WriteContact;
import com.xx.icall.view.activity.inf.IAddContactView;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.TextUtils;

import java.util.HashMap;

public class AddContactPresenter {
    private IAddContactView view;
    public AddContactPresenter(IAddContactView view){
        this.view = view;
        // This must run here, after view is set, because isMobile reads hashMap. It also needs
        // view.getActivity() to be available at construction.
        getHasMap();
    }

    private void dispatch(Object... params) {
        int type = (int) params[0];
        switch (type) {
            case 1:
                WriteContact entryData = (WriteContact) params[1];
                String photo_pah = (String) params[2];
                // A returned id of -1 signals failure. Any other value becomes the new Contact's
                // id as a string.
                int id = ContactUtils.writePhoneContact(view.getActivity().getContentResolver(), entryData);
                if (id != -1) {
                    Contact entry = new Contact();
                    entry.setId(String.valueOf(id));
                    entry.setDisplay_name(entryData.getName());
                    entry.setNumber(entryData.getPhone());
                    entry.setSearch_dispay_name(TextUtils.unicodeToKoDauLowerCase(entryData.getName()));
                    entry.setEmail(entryData.getEmail());
                    // The same photo path is used as both the full photo URI and the thumbnail
                    // URI.
                    entry.setPhoto_uri(photo_pah);
                    entry.setPhoto_thumnail_uri(photo_pah);
                    view.onAddSuccess(entry);
                }else{
                    view.onAddError();
                }
                break;

        }
    }

    public void addContact(String name, String phone, String Email, byte[] image, String photo_path) {
        if (android.text.TextUtils.isEmpty(name)) {
            view.showShortToast(view.getActivity().getString(R.string.error_add_invalidate_name));
            return;
        }
        if (android.text.TextUtils.isEmpty(phone)) {
            view.showShortToast(view.getActivity().getString(R.string.error_add_invalidate_phone));
            return;
        }
        view.showProgressBar(false, false, null, view.getActivity().getString(R.string.doing_add_contact));
        WriteContact writeContact = new WriteContact();
        writeContact.setName(name);
        writeContact.setPhone(phone);
        // Email and image are passed through without checks. Only name and phone are validated
        // above.
        writeContact.setEmail(Email);
        writeContact.setPhoto(image);
        writeContact.setMobi(isMobile(phone));
        dispatch(1, writeContact, photo_path);
    }
    private HashMap<String, Boolean> hashMap;
    private void getHasMap() {
        String[] hapList = view.getActivity().getResources().getStringArray(R.array.mobifone);
        hashMap = new HashMap<String, Boolean>();
        // Every prefix maps to true, so duplicate entries collapse and only the presence of a key
        // matters.
        for (int i = hapList.length - 1; i >= 0; i--) {
            hashMap.put(hapList[i], true);
        }
    }
    private boolean isMobile(String phone) {
        String first = getFistPhone(phone);
        return hashMap.get(first) != null;
    }

    private String getFistPhone(String phone) {
        // This returns the leading prefix. "84912345678" becomes "0", then "0912" (characters 2 to
        // 4, because character 2 is a 9). "0912345678" becomes "091", and "0123456789" becomes
        // "0123". A phone starting with any other digit yields "".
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
