/*
 * Reads and writes the device address book and call log through a ContentResolver, and starts
 * calls and SMS screens through intents. Contact inserts build one ContentProviderOperation batch
 * in which every data row back-references the raw contact created by the first operation. Updates
 * find the contact's raw contact, query each data kind to choose update or insert, then apply one
 * batch. The listing methods walk the Contacts table in name order and run one phone query per
 * contact, producing one Contact per distinct number once spaces are removed. Call-log readers
 * return History entries newest first. All methods are static and the class has no fields, so
 * calls share no state.
 */
package com.xx.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.xx.icall.model.entity.Contact;
import com.xx.icall.model.entity.History;
import com.xx.icall.model.entity.PreFix;
import com.xx.icall.model.entity.WriteContact;
import com.xx.sdk.callback.ContactListener;
import com.xx.sdk.commons.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {

    /**
     * Inserts a new raw contact with a display name and one mobile number. It returns the new raw
     * contact's id, or -1 when the remote call fails or the provider rejects an operation. The
     * operations run in list order, so the name and phone rows can point at the raw contact
     * created first.
     */
    public static int writePhoneContact(ContentResolver resolver, String name, String phone) {

        ArrayList<ContentProviderOperation> ops =
                new ArrayList<>();

        // The list is still empty, so this index is 0. withValueBackReference makes each later
        // data row take the id produced by operation 0 when the batch runs.
        int rawContactInsertIndex = ops.size();
        // Null account type and account name leave the new raw contact without any account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        name)
                .build());
        // StructuredName.RAW_CONTACT_ID names the same Data column that every data kind uses, so
        // the phone row links to the same raw contact as the name row.
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)

                .build());

        try {
            ContentProviderResult[] ret = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
            // ret[0] is the result of the raw contact insert, whose URI ends in the new row id;
            // for example, a URI ending in /raw_contacts/57 gives 57. Only RemoteException and
            // OperationApplicationException are mapped to -1.
            return Integer.parseInt(ret[0].uri.getLastPathSegment());
        } catch (RemoteException e) {
            return -1;
        } catch (OperationApplicationException e) {
            return -1;
        }
    }

    /**
     * Builds the same batch as the name-and-phone overload, but from a WriteContact. Email and
     * photo rows are appended only when their getters return non-null. The id is still parsed from
     * the first result, so the optional rows do not change what is returned.
     */
    public static int writePhoneContact(ContentResolver resolver, WriteContact contact) {

        ArrayList<ContentProviderOperation> ops =
                new ArrayList<>();

        int rawContactInsertIndex = ops.size();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        contact.getName())
                .build());
        ops.add(ContentProviderOperation
                .newInsert(
                        ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhone())
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)

                .build());

        // A null email adds no row rather than an empty one; a present address is stored with
        // TYPE_HOME.
        if(contact.getEmail() != null) {
            ops.add(ContentProviderOperation
                    .newInsert(
                            ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, contact.getEmail())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)

                    .build());
        }

        // The byte array from getPhoto goes into Photo.PHOTO exactly as given; nothing here
        // resizes or re-encodes it.
        if(contact.getPhoto() != null) {
            ops.add(ContentProviderOperation
                    .newInsert(
                            ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, contact.getPhoto())
                    .build());
        }

        try {
            ContentProviderResult[] ret = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
            return Integer.parseInt(ret[0].uri.getLastPathSegment());
        } catch (RemoteException e) {
            return -1;
        } catch (OperationApplicationException e) {
            return -1;
        }
    }

    /**
     * Writes name, phone, email and photo onto the first raw contact found for contact.getId().
     * Returns false without writing anything when that contact has no raw contact. All steps go to
     * the provider in one batch, and the result is false when that batch fails.
     */
    public static boolean updateContact(ContentResolver resolver, Contact contact, byte[] photo) {

        String name = contact.getDisplay_name();
        String phone = contact.getNumber();
        String email = contact.getEmail();
        // Kept as text because it is used both as a selection argument and as the RAW_CONTACT_ID
        // value of inserted rows.
        String rawContactId = null;
        String[] contactIdProjection = new String[]{
                ContactsContract.RawContacts._ID,
        };
        String contactIdSelect = ContactsContract.RawContacts.CONTACT_ID + "=?";

        String[] selectionArgs = {String.valueOf(contact.getId())};

        // Only the first raw contact returned is used. For a contact aggregated from several raw
        // contacts, every edit lands on whichever one the provider lists first.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, contactIdProjection, contactIdSelect, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The id is read as an int and turned back into a string. The cursor is closed in both
            // branches because the early return below would otherwise skip the close.
            rawContactId = String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts._ID)));
            cursor.close();
        } else {
            if (cursor != null) cursor.close();
            return false;
        }

        // These stay empty when name is null, and in that case no name operation is queued.
        String familyName = "";
        String middleName = "";
        String givenName = "";
        ArrayList<ContentProviderOperation> opList = new ArrayList<>();

        if(name != null){
            // Split the display name into given, middle and family parts
            String[] str = name.split(" ");
            // Splitting on single spaces works like this: "Ann" gives given "Ann"; "Ann Lee" gives
            // given "Ann " and family "Lee"; "Ann Marie Lee" gives given "Ann ", middle "Marie "
            // and family "Lee". Given and middle keep a trailing space. "Ann  Lee", with two
            // spaces, splits into three tokens, so middle becomes a single space. An empty name
            // splits into one empty token, so given becomes "".
            if(str.length == 1) {
                familyName = "";
                middleName = "";
                givenName = str[0];
            }else if(str.length == 2) {
                familyName = str[str.length -1];
                middleName = "";
                givenName = str[0] + " ";
            }else if(str.length > 2) {
                familyName = str[str.length -1];
                middleName = "";
                // Each token between the first and last gets a space appended, so middle holds
                // those words in order.
                for(int i=1; i<str.length-1;i++){
                    str[i] = str[i] + " ";
                    middleName+=str[i];
                }
                givenName = str[0] + " ";
            }

            // The same clause and parameters serve both the existence query and the update's
            // selection, so the update targets the StructuredName rows of this raw contact that
            // the query matched.
            String where = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?" ;
            String[] nameParams = new String[]{String.valueOf(rawContactId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};

            Cursor namecur = resolver.query(ContactsContract.Data.CONTENT_URI, null, where,
                    nameParams, null);

            // When a name row exists it is updated, including DISPLAY_NAME. Otherwise a new row is
            // inserted holding only the three split parts, with no DISPLAY_NAME value.
            if(namecur != null && namecur.moveToFirst()){
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                builder.withSelection(where, nameParams);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, givenName);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, middleName);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, familyName);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
                opList.add(builder.build());


            }else {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                // Inserted rows carry the raw contact id directly: that raw contact already
                // exists, so no back reference is needed.
                builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, givenName);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, middleName);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, familyName);
                opList.add(builder.build());
            }

            if(namecur != null){
                namecur.close();
            }
        }


        // Phone uses the same query-then-update-or-insert step. The update's selection matches
        // every phone row of this raw contact, so a contact with several numbers ends up with all
        // of them set to phone and TYPE_MOBILE.
        if(phone != null) {
            String where = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=?" ;
            String[] phoneParams = new String[]{rawContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
            Cursor phonecur = resolver.query(ContactsContract.Data.CONTENT_URI, null, where,
                    phoneParams, null);
            if(phonecur != null && phonecur.moveToFirst()){
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                builder.withSelection(where, phoneParams);
                builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
                builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                opList.add(builder.build());
            }else {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
                builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                opList.add(builder.build());
            }

            if(phonecur != null) {
                phonecur.close();
            }

        }

        //EMAIL
        if(email != null) {
            // The address is written to Email.DATA with TYPE_HOME. As with phone, the update
            // rewrites every email row of the raw contact.
            String where = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.CommonDataKinds.Email.MIMETYPE + "=?" ;
            String[] emailParams = new String[]{rawContactId, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE};
            Cursor emailcur = resolver.query(ContactsContract.Data.CONTENT_URI, null, where,
                    emailParams, null);
            if(emailcur != null && emailcur.moveToFirst()){
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                builder.withSelection(where, emailParams);
                builder.withValue(ContactsContract.CommonDataKinds.Email.DATA, email);
                builder.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                opList.add(builder.build());
            }else {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                builder.withValue(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                builder.withValue(ContactsContract.CommonDataKinds.Email.DATA, email);
                builder.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                opList.add(builder.build());
            }

            if(emailcur != null) {
                emailcur.close();
            }
        }

        // The photo comes from the parameter, not from contact. A null array leaves any existing
        // photo row untouched.
        if(photo != null) {
            String photoWhereClause = ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";
            String[] photoWhereParams = new String[]{String.valueOf(rawContactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
            Cursor photoCur = resolver.query(ContactsContract.Data.CONTENT_URI, null, photoWhereClause, photoWhereParams, null);
            if(photoCur != null && photoCur.moveToFirst()){
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                builder.withSelection(photoWhereClause, photoWhereParams);
                builder.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
                opList.add(builder.build());
            }else {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                builder.withValue(ContactsContract.CommonDataKinds.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                builder.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
                opList.add(builder.build());
            }

            if(photoCur != null) {
                photoCur.close();
            }
        }

        // Every queued operation runs in one applyBatch call. Because Exception is caught, runtime
        // failures from the provider also come back as false. When name, phone, email and photo
        // are all null, opList is empty and no row is changed.
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, opList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Looks up a contact by Contacts._ID and returns a Contact filled with only the full-size
     * PHOTO_URI and the first email. Any other field keeps whatever the Contact constructor sets.
     * Returns null when no contact has that id.
     */
    public static Contact getShortContactDetail(ContentResolver resolver, String contactId) {

        Contact contact = null;
        String where = ContactsContract.Contacts._ID + " = ?";
        String[] whereParameters = new String[]{contactId};
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, where, whereParameters, null);
        if (cur != null && cur.moveToFirst()) {
            int photocol = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);

            String photouri = cur.getString(photocol);
            String email = getContactEmail(resolver, contactId);
            contact = new Contact();
            contact.setPhoto_uri(photouri);
            contact.setEmail(email);
        }
        if (cur != null) cur.close();
        return contact;
    }

    /**
     * Returns a Contact holding the trimmed display name, the thumbnail URI (not the full photo
     * URI) and the first email, or null when the id matches no contact.
     */
    public static Contact getFullContactDetail(ContentResolver resolver, String contactId) {
        Contact contact = null;
        String where = ContactsContract.Contacts._ID + " = ?";
        String[] whereParameters = new String[]{contactId};
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, where, whereParameters, null);
        if (cur != null && cur.moveToFirst()) {
            int namcol = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int photocol = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

            // Expects a non-null display name for the matched contact; trim() removes surrounding
            // whitespace.
            String name = cur.getString(namcol).trim();
            String photouri = cur.getString(photocol);
            String email = getContactEmail(resolver, contactId);
            contact = new Contact();
            contact.setDisplay_name(name);
            contact.setPhoto_thumnail_uri(photouri);
            contact.setEmail(email);
        }
        if (cur != null) cur.close();
        return contact;
    }

    /**
     * Returns the contact's first phone number with spaces removed, so "090 123 4567" becomes
     * "0901234567", or null when the contact has no phone row. No sort order is passed, so the
     * provider decides which number comes first.
     */
    public static String getContactNumber(ContentResolver resolver, String contactId) {

        String phone = null;
        Cursor phn = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " =? ", new String[]{String.valueOf(contactId)}, null);
        if (phn != null && phn.moveToFirst()) {
            int phnnum = phn.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String rawNumber = phn.getString(phnnum);
            phone = rawNumber.replaceAll(" ", "");
        }
        if (phn != null) phn.close();

        return phone;
    }

    /**
     * Returns the address from the first Email row for the contact id, or null when there is none.
     * With several addresses, the provider's order decides which one is returned, since no sort
     * order is given.
     */
    private static String getContactEmail(ContentResolver resolver, String contactId) {
        String email = null;
        Cursor emailCur = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                new String[]{String.valueOf(contactId)}, null);
        if (emailCur != null && emailCur.moveToFirst()) {
            email = emailCur.getString(emailCur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA));
        }
        if (emailCur != null) emailCur.close();
        return email;
    }

    /**
     * Returns one page of contacts with a phone number, in display-name order, starting at cursor
     * row offset. Each contact expands to one Contact per distinct number, so a page can hold more
     * entries than contacts.
     */
    public static List<Contact> getListContact(ContentResolver resolver, int offset) {

        List<Contact> lst = new ArrayList<>();
        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1";
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, sortOrder);
        // moveToPosition fails for an offset at or past the end and for a negative offset, and the
        // result is then an empty list.
        if (cur != null && cur.moveToPosition(offset)) {
            int idcol = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int namcol = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int photocol = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

            // At most 100 contacts per page
            int rows = cur.getCount() - offset;
            if (rows > Constants.DEFAULT_QUERY_CONTACT) rows = Constants.DEFAULT_QUERY_CONTACT;
            for (int i = 0; i < rows; i++) {
                String id = cur.getString(idcol);
                String name = cur.getString(namcol).trim();
                String searchname = TextUtils.unicodeToKoDauLowerCase(name);
                String photouri = cur.getString(photocol);
                Cursor phn = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                        , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " =? ", new String[]{String.valueOf(id)}, null);
                // A contact whose phone query returns no row adds nothing to the list.
                if (phn != null && phn.moveToFirst()) {
                    // dup is rebuilt for each contact. "090 123" and "090123" collapse into one
                    // entry, but numbers differing in other characters, such as dashes, stay
                    // separate. The same number under two contacts still yields two entries.
                    Map<String, Boolean> dup = new HashMap<>();
                    int phnnum = phn.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    for (int j = 0; j < phn.getCount(); j++) {
                        String rawNumber = phn.getString(phnnum);
                        String phonenumber = rawNumber.replaceAll(" ", "");
                        if (dup.get(phonenumber) == null) {
                            Contact contact = new Contact();
                            contact.setId(id);
                            contact.setDisplay_name(name);
                            contact.setPhoto_thumnail_uri(photouri);
                            contact.setSearch_dispay_name(searchname);
                            contact.setNumber(phonenumber);
                            lst.add(contact);
                            dup.put(phonenumber, true);
                        }
                        if (!phn.moveToNext()) break;
                    }
                    phn.close();
                }
                cur.moveToNext();
            }
        }
        if (cur != null) cur.close();
        return lst;
    }

    /**
     * Unpaged form of the offset overload. It returns every contact whose HAS_PHONE_NUMBER is
     * above zero, in display-name order, with one Contact per distinct space-stripped number. It
     * runs one phone query per contact, so cost grows with the size of the address book.
     */
    public static List<Contact> getListContact(ContentResolver resolver) {

        List<Contact> lst = new ArrayList<>();
        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " > 0";
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, sortOrder);
        if (cur != null && cur.moveToFirst()) {
            int idcol = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int namcol = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int photocol = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

            for (int i = 0; i < cur.getCount(); i++) {
                String id = cur.getString(idcol);
                String name = cur.getString(namcol).trim();
                String searchname = TextUtils.unicodeToKoDauLowerCase(name);
                String photouri = cur.getString(photocol);
                Cursor phn = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                        , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " =? ", new String[]{String.valueOf(id)}, null);
                if (phn != null && phn.moveToFirst()) {
                    Map<String, Boolean> dup = new HashMap<>();
                    int phnnum = phn.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    for (int j = 0; j < phn.getCount(); j++) {
                        String rawNumber = phn.getString(phnnum);
                        String phonenumber = rawNumber.replaceAll(" ", "");
                        if (dup.get(phonenumber) == null) {
                            Contact contact = new Contact();
                            contact.setId(id);
                            contact.setDisplay_name(name);
                            contact.setPhoto_thumnail_uri(photouri);
                            contact.setSearch_dispay_name(searchname);
                            contact.setNumber(phonenumber);
                            lst.add(contact);
                            dup.put(phonenumber, true);
                        }
                        if (!phn.moveToNext()) break;
                    }
                    phn.close();
                }
                // Ends the walk as soon as the cursor has no next row, even if the counter has not
                // reached getCount.
                if (!cur.moveToNext()) break;
            }
        }
        if (cur != null) {
            cur.close();
        }
        return lst;
    }

    /**
     * Returns up to 100 call-log entries, newest first, whose logged number contains number; when
     * number is null, it returns the newest 100 calls of any number. Without READ_CALL_LOG
     * permission it returns an empty list and makes no query.
     */
    public static List<History> getCallDetails(Activity mActivity, String number, String prefix) {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }
        // Normalises the search text: "84912345678" loses its leading 84 and becomes "912345678",
        // while "+84912345678" becomes "0912345678". A "+84" number never takes the first branch
        // because it starts with "+". replace converts every "+84" in the string, not only a
        // leading one.
        if(number != null && number.length() > 0){
            if(number.startsWith("84")){
                StringBuilder sb = new StringBuilder(number);
                sb.delete(0,2);
                number = sb.toString();
            }
            else if(number.startsWith("+84")){
                number = number.replace("+84", "0");
            }
        }
        Cursor managedCursor = null;
        if(number != null) {
            // Wrapping number in % matches it anywhere in the logged number, so "912345678" also
            // finds entries stored with a leading 0, a country code or a dialing prefix. An empty
            // string skips the normalising above and yields the pattern "%%".
            managedCursor = mActivity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + " like ?", new String[]{"%" + number + "%"}, CallLog.Calls.DATE + " DESC");
        }else{
            managedCursor = mActivity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        }
        if (managedCursor == null) {
            return new ArrayList<>();
        }
        int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int number1 = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);

        List<History> lst = new ArrayList<>();
        if (managedCursor.moveToFirst()) {
            // Takes at most 100 rows, and stops earlier when the cursor has no next row.
            for (int j = 0; j < 100; j++) {
                String _name = managedCursor.getString(name);
                String phNumber = managedCursor.getString(number1);
                int callType = managedCursor.getInt(type);
                long callDate = managedCursor.getLong(date);

                // Strip the four-character call prefix from the logged number
                if (phNumber != null && phNumber.length() > 4 && (phNumber.charAt(0) + "" + phNumber.charAt(1) + "" + phNumber.charAt(2) + "" + phNumber.charAt(3)).equals(String.valueOf(prefix))) {
                    StringBuilder sb = new StringBuilder(phNumber);
                    sb.delete(0, 4);
                    phNumber = sb.toString();
                }

                History hs = new History();
                hs.setName(_name);
                hs.setPhone(phNumber);
                hs.setCallType(callType);
                hs.setCallDate(callDate);
                // The call time is kept both as CallLog.Calls.DATE milliseconds and as text from
                // TimeUtils.convertLongToDate.
                hs.setDate(TimeUtils.convertLongToDate(callDate));

                lst.add(hs);

                if (!managedCursor.moveToNext()) break;
            }
        }
        managedCursor.close();
        return lst;
    }

    /**
     * Streams contacts to listener instead of building a list. Each contact with HAS_PHONE_NUMBER
     * above zero yields one onSetContact call per distinct space-stripped number, in
     * SORT_KEY_PRIMARY order. The callback runs on the calling thread while both cursors are open,
     * before the next contact is read.
     */
    public static void getAllContact(ContentResolver resolver, ContactListener listener) {

        String orderBy = ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC";
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, orderBy);
        if (cur != null && cur.moveToFirst()) {
            int idcol = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int phncol = cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int namcol = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int photocol = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

            // The query has no projection or selection, so every contact is visited and the phone
            // check runs row by row. moveToNext at the end of each pass advances the cursor until
            // isAfterLast.
            while (!cur.isAfterLast()) {
                String id = cur.getString(idcol);
                if (cur.getInt(phncol) > 0) {
                    // The name is used untrimmed here, while the list builders with an offset or
                    // no extra argument trim it.
                    String name = cur.getString(namcol);
                    String searchname = TextUtils.unicodeToKoDauLowerCase(name);
                    String photouri = cur.getString(photocol);
                    Cursor phn = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null
                            , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);
                    if (phn != null && phn.moveToFirst()) {
                        int phnnum = phn.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        Map<String, Boolean> dup = new HashMap<>();
                        for (int i = 0; i < phn.getCount(); i++) {
                            String rawNumber = phn.getString(phnnum);
                            String phonenumber = rawNumber.replaceAll(" ", "");
                            if (dup.get(phonenumber) == null) {
                                Contact contact = new Contact();
                                contact.setId(id);
                                contact.setDisplay_name(name);
                                contact.setPhoto_thumnail_uri(photouri);
                                contact.setSearch_dispay_name(searchname);
                                contact.setNumber(phonenumber);
                                listener.onSetContact(contact);
                                dup.put(phonenumber, true);
                            }
                            if (!phn.moveToNext()) break;
                        }
                        phn.close();
                    }
                }
                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * Returns every contact with a phone number in display-name order, one Contact per distinct
     * space-stripped number. The result matches the single-argument overload except that names are
     * not trimmed and the phone check happens per row instead of in the query.
     */
    public static List<Contact> getListContact(ContentResolver resolver, String[] phnumbers) {

        List<Contact> lst = new ArrayList<>();
        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, sortOrder);
        if (cur != null && cur.moveToFirst()) {
            int idcol = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int phncol = cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int namcol = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int photocol = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

            for (int i = 0; i < cur.getCount(); i++) {
                String id = cur.getString(idcol);
                // Contacts whose HAS_PHONE_NUMBER is 0 are skipped without a phone query, but the
                // cursor still advances below.
                if (cur.getInt(phncol) > 0) {
                    String name = cur.getString(namcol);
                    String searchname = TextUtils.unicodeToKoDauLowerCase(name);
                    String photouri = cur.getString(photocol);
                    Cursor phn = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null
                            , ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);
                    if (phn != null && phn.moveToFirst()) {
                        int phnnum = phn.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        Map<String, Boolean> dup = new HashMap<>();
                        for (int j = 0; j < phn.getCount(); j++) {
                            String rawNumber = phn.getString(phnnum);
                            String phonenumber = rawNumber.replaceAll(" ", "");
                            if (dup.get(phonenumber) == null) {
                                Contact contact = new Contact();
                                contact.setId(id);
                                contact.setDisplay_name(name);
                                contact.setPhoto_thumnail_uri(photouri);
                                contact.setSearch_dispay_name(searchname);
                                contact.setNumber(phonenumber);
                                lst.add(contact);
                                dup.put(phonenumber, true);
                            }
                            if (!phn.moveToNext()) break;
                        }
                        phn.close();
                    }
                }
                if (!cur.moveToNext()) break;
            }
        }
        if (cur != null) {
            cur.close();
        }
        return lst;
    }

    /**
     * Returns call-log entries newest first, keeping row k (counting from 0) only while offset + k
     * lies between 0 and Constants.DEFAULT_QUERY minus one. With offset -20, the first 20 rows are
     * skipped and the next DEFAULT_QUERY rows are kept. With offset 0, the first DEFAULT_QUERY
     * rows are kept. A positive offset keeps fewer rows, starting from the first.
     */
    public static List<History> getCallDetails(Activity mActivity, int offset) {
        List<History> lst = new ArrayList<>();
        Cursor managedCursor = mActivity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
                CallLog.Calls.DATE + " DESC");
        if (managedCursor == null) {
            return new ArrayList<>();
        }
        int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);

        if (managedCursor.moveToFirst()) {
            for (int j = 0; j < managedCursor.getCount(); j++) {
                // offset also serves as the running counter, so reaching Constants.DEFAULT_QUERY
                // ends the read, closing the cursor before returning.
                if(offset >= Constants.DEFAULT_QUERY){
                    managedCursor.close();
                    return lst;
                }
                if(offset >= 0) {
                    String _name = managedCursor.getString(name);
                    String phNumber = managedCursor.getString(number);
                    int callType = managedCursor.getInt(type);
                    long callDate = managedCursor.getLong(date);

                    History hs = new History();
                    hs.setName(_name);
                    hs.setPhone(phNumber);
                    hs.setCallType(callType);
                    hs.setCallDate(callDate);
                    hs.setDate(TimeUtils.convertLongToDate(callDate));
                    lst.add(hs);
                }
                offset++;
                if (!managedCursor.moveToNext()) break;
            }
        }
        managedCursor.close();
        return lst;
    }

    /**
     * Places a call at once through ACTION_CALL, which dials without first showing the dialer.
     * Without CALL_PHONE permission it returns silently, so the caller cannot tell that no call
     * started.
     */
    public static void callFast(Activity mActivity, String phn){
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return ;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phn));
        mActivity.startActivity(intent);
    }

    /**
     * Dials phn behind prefix.getPrefix() after turning every "+84" into "0"; for example, prefix
     * "1234" with "+84912345678" dials "12340912345678". A null prefix dials phn unchanged, with
     * "+84" kept.
     */
    public static void callFree(Activity mActivity, String phn, PreFix prefix){
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return ;
        }
        String phone = phn;
        if(prefix != null)
            phone = prefix.getPrefix() + phn.replace("+84", "0");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
        mActivity.startActivity(intent);
    }

    /**
     * Works like the PreFix overload, but the prefix is an int written in decimal and is always
     * applied. An int cannot carry leading zeros, so such a prefix cannot be passed this way.
     */
    public static void callFree(Activity mActivity, String phn, int prefix){
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return ;
        }
        String phone = prefix + phn.replace("+84", "0");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
        mActivity.startActivity(intent);
    }

    /**
     * Opens a messaging app addressed to phn through ACTION_SENDTO with an smsto: URI. It sends
     * nothing itself, so no SMS permission is checked, and it does nothing for a null or empty
     * number.
     */
    public static void sendSMS(Activity mActivity, String phn) {
        if(phn == null || phn.isEmpty())
            return;
        Uri uri = Uri.parse("smsto:"+phn);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        mActivity.startActivity(intent);
    }

}
