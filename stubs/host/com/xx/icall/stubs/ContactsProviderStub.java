// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
// lacks: not the real ContactsProvider2. A small in-memory SQLite ContentProvider that serves the
// URIs and columns this app uses: raw contacts, data (names, phones, emails, photos), contacts,
// and the phone and email views. Each raw contact is its own contact with the same id (no
// aggregation). Register it with
// Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).
package com.xx.icall.stubs;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContactsProviderStub extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT_PHOTO = 2;
    private static final int RAW_CONTACTS = 3;
    private static final int DATA = 4;
    private static final int PHONES = 5;
    private static final int EMAILS = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
    }

    private SQLiteOpenHelper helper;

    /**
     * Seeds one contact through the provider's own insert paths: a raw contact, its name and, when
     * not null, a mobile number and a home email. Returns the new contact id (equal to the raw
     * contact id).
     */
    public static long addContact(ContentResolver resolver, String name, String number, String email) {
        Uri raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        long id = ContentUris.parseId(raw);
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        if (number != null) {
            values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, number);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if (email != null) {
            values.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
            values.put(Email.ADDRESS, email);
            values.put(Email.TYPE, Email.TYPE_HOME);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return id;
    }

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, new for each provider instance.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder dataColumns = new StringBuilder();
                for (int i = 1; i <= 14; i++) {
                    dataColumns.append(", data").append(i).append(" TEXT");
                }
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                        + " sort_key TEXT, photo_uri TEXT, photo_thumb_uri TEXT,"
                        + " has_phone_number INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER, account_type TEXT, account_name TEXT, display_name TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL"
                        + dataColumns + ", data15 BLOB)");
                // Data rows with their contact's columns, as the Data, Phone and Email URIs show them.
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id, r.account_type,"
                        + " r.account_name, c.display_name, c.sort_key, c.photo_uri, c.photo_thumb_uri,"
                        + " c.has_phone_number FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                        + " JOIN contacts c ON c._id = r.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table;
        String mimetype = null;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "contacts";
                break;
            case RAW_CONTACTS:
                table = "raw_contacts";
                break;
            case DATA:
                table = "view_data";
                break;
            case PHONES:
                table = "view_data";
                mimetype = Phone.CONTENT_ITEM_TYPE;
                break;
            case EMAILS:
                table = "view_data";
                mimetype = Email.CONTENT_ITEM_TYPE;
                break;
            // Queries on contacts/#/photo also land here and throw, while the real contacts
            // provider answers them with the contact's photo data row.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (mimetype != null) {
            selection = "mimetype = ?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
            selectionArgs = selectionArgs == null ? new String[]{mimetype}
                    : DatabaseUtils.appendSelectionArgs(new String[]{mimetype}, selectionArgs);
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Uri result;
        long rawContactId;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                rawContactId = db.insertOrThrow("raw_contacts", "account_name", values);
                // The raw contact's own contact, under the same id.
                ContentValues link = new ContentValues();
                link.put("contact_id", rawContactId);
                db.update("raw_contacts", link, "_id = ?", new String[]{String.valueOf(rawContactId)});
                ContentValues contact = new ContentValues();
                contact.put("_id", rawContactId);
                db.insertOrThrow("contacts", null, contact);
                result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
                break;
            case DATA:
                rawContactId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
                long id = db.insertOrThrow("data", null, values);
                result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        refresh(db, rawContactId);
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the Data URI can be updated in this stub; the real provider also takes updates on
        // contacts and raw contacts, such as starred or account columns.
        if (MATCHER.match(uri) != DATA) {
            throw new UnsupportedOperationException("Update is served for " + ContactsContract.Data.CONTENT_URI + " only: " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<Long> rawContactIds = new LinkedHashSet<>();
        int count = 0;
        Cursor rows = db.query("view_data", new String[]{"_id", "raw_contact_id"}, selection, selectionArgs,
                null, null, null);
        try {
            while (rows.moveToNext()) {
                count += db.update("data", values, "_id = ?", new String[]{rows.getString(0)});
                rawContactIds.add(rows.getLong(1));
            }
        } finally {
            rows.close();
        }
        for (long rawContactId : rawContactIds) {
            refresh(db, rawContactId);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes always throw here, while the real provider deletes contacts, raw contacts and
        // data rows.
        throw new UnsupportedOperationException("The app deletes no contacts: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the real provider returns MIME types, such as
        // ContactsContract.Contacts.CONTENT_TYPE for the contacts directory.
        return null;
    }

    /** Runs the batch in one transaction; back references are resolved by ContentProvider. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /** Serves the contact's photo bytes (Photo.PHOTO) for its photo_uri / photo_thumb_uri. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != CONTACT_PHOTO) {
            throw new FileNotFoundException(uri.toString());
        }
        byte[] photo = null;
        Cursor cursor = helper.getReadableDatabase().query("view_data", new String[]{Photo.PHOTO},
                "contact_id = ? AND mimetype = ? AND data15 IS NOT NULL",
                new String[]{uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE}, null, null, "_id", "1");
        try {
            if (cursor.moveToFirst()) {
                photo = cursor.getBlob(0);
            }
        } finally {
            cursor.close();
        }
        if (photo == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File file = File.createTempFile("contact_photo", ".img", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(photo);
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    /**
     * Recomputes the raw contact's display name and its contact's name, has_phone_number and
     * photo columns. The name is the StructuredName display name, else given, middle and family
     * names joined, else (as the phone does) the first phone number.
     */
    private void refresh(SQLiteDatabase db, long rawContactId) {
        String[] raw = {String.valueOf(rawContactId)};
        String name = null;
        Cursor cursor = db.query("data", new String[]{StructuredName.DISPLAY_NAME, StructuredName.GIVEN_NAME,
                        StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME},
                "raw_contact_id = ? AND mimetype = ?", new String[]{raw[0], StructuredName.CONTENT_ITEM_TYPE},
                null, null, "_id", "1");
        try {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
                if (name == null || name.isEmpty()) {
                    StringBuilder joined = new StringBuilder();
                    for (int i = 1; i <= 3; i++) {
                        String part = cursor.getString(i);
                        if (part != null && !part.trim().isEmpty()) {
                            joined.append(joined.length() > 0 ? " " : "").append(part.trim());
                        }
                    }
                    name = joined.toString();
                }
            }
        } finally {
            cursor.close();
        }
        String firstNumber = null;
        cursor = db.query("data", new String[]{Phone.NUMBER}, "raw_contact_id = ? AND mimetype = ? AND data1 <> ''",
                new String[]{raw[0], Phone.CONTENT_ITEM_TYPE}, null, null, "_id", "1");
        try {
            if (cursor.moveToFirst()) {
                firstNumber = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        // Only the structured name and then the first phone number are tried; the real provider
        // also ranks nickname and organization above the phone number, and email below it.
        if (name == null || name.isEmpty()) {
            name = firstNumber;
        }
        boolean hasPhoto = DatabaseUtils.queryNumEntries(db, "data",
                "raw_contact_id = ? AND mimetype = ? AND data15 IS NOT NULL",
                new String[]{raw[0], Photo.CONTENT_ITEM_TYPE}) > 0;
        String photoUri = hasPhoto ? ContactsContract.Contacts.CONTENT_URI + "/" + rawContactId + "/photo" : null;

        ContentValues rawValues = new ContentValues();
        rawValues.put("display_name", name);
        db.update("raw_contacts", rawValues, "_id = ?", raw);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // The sort key is a copy of the display name here, while the real provider derives it from
        // the name by locale-aware rules.
        contact.put(ContactsContract.Contacts.SORT_KEY_PRIMARY, name);
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, firstNumber == null ? 0 : 1);
        contact.put(ContactsContract.Contacts.PHOTO_URI, photoUri);
        contact.put(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, photoUri);
        db.update("contacts", contact, "_id = ?", raw);
    }
}
