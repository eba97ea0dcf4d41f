/*
 * Drives the contact detail, add, edit and dial screens under Robolectric, with a
 * ContactsProviderStub registered for the contacts authority and Realm emptied before each test.
 * start builds a screen through create, start and resume and then drains the main looper, so work
 * posted during startup has run before any check. Tests type into views and click them, then read
 * the contact's rows straight back from the provider through dataRow, so they check what was
 * written and not only what is shown. A call is checked through the ACTION_CALL intent the screen
 * starts and the Recent rows left in Realm, and permission requests are answered by hand through
 * onRequestPermissionsResult.
 */
package com.xx.icall.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.xx.icall.R;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.stubs.ContactsProviderStub;
import com.xx.icall.view.activity.callphone.CallPhoneActivity;
import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.icall.view.activity.contact_detail.ContactDetailActivity;
import com.xx.sdk.utils.CallHelper;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import io.realm.Realm;

/** Contact detail, add contact, edit contact and dial. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    private Context app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /**
     * Tests call this after typing, so queued work, such as the dial screen's match list, has run
     * before they look.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    /**
     * Returns every Recent row in Realm; a call made from a screen is expected to add one.
     */
    private static List<Recent> recents() {
        return Realm.getDefaultInstance().where(Recent.class).findAll();
    }

    /** The values of the columns of the contact's first data row of that mimetype, or null. */
    private String[] dataRow(long contactId, String mimetype, String... columns) {
        // Filters on contact id and mimetype through selection arguments. Cursor column i is
        // columns[i], so the values come back in the order asked for, and null means the contact
        // has no row of that mimetype.
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, columns,
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{String.valueOf(contactId), mimetype}, null)) {
            if (!c.moveToFirst()) return null;
            String[] values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = c.getString(i);
            return values;
        }
    }

    private Intent detailOf(long id, String name, String number) {
        // As the lists pass a contact: no email, which the detail reads from the provider.
        return new Intent(app, ContactDetailActivity.class)
                .putExtra("object", new Contact(String.valueOf(id), name, "", "", number));
    }

    @Test
    public void detailShowsContactAndItsCallsAndFreeCallDialsWithPrefix() {
        // Realm starts with two recents, one for Lan's number and one for another number, and the
        // detail lists only Lan's. With user_prefix 1555, the free call dials tel:1555 followed by
        // 0901234567. Afterwards the list shows two calls and Realm holds three recents.
        long id = ContactsProviderStub.addContact(resolver, "Lan Nguyen", "0901234567", "lan@example.com");
        new CallHelper().saveRecent(new Contact("Lan Nguyen", "0901234567"));
        new CallHelper().saveRecent(new Contact("Other", "0987654321"));
        SharedUtils.getInstance().putIntValue("user_prefix", 1555);
        ContactDetailActivity detail = start(ContactDetailActivity.class, detailOf(id, "Lan Nguyen", "0901234567"));

        assertEquals("Lan Nguyen", text(detail, R.id.txt_name));
        assertEquals("0901234567", text(detail, R.id.txt_phone));
        assertEquals("lan@example.com", text(detail, R.id.txt_email));
        RecyclerView calls = list(detail);
        assertEquals(1, calls.getAdapter().getItemCount());
        assertEquals("0901234567", ((TextView) calls.getChildAt(0).findViewById(R.id.txt_phone)).getText().toString());

        detail.findViewById(R.id.btn_call_free).performClick();
        // The click only asks for CALL_PHONE. The test grants it and then delivers the request's
        // result itself with the same request code, after which the call intent appears.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:15550901234567", call.getDataString());
        // The call list has picked up the new call without the screen being restarted.
        assertEquals(2, calls.getAdapter().getItemCount());
        assertEquals(3, recents().size());
    }

    @Test
    public void deniedCallPermissionToastsAndDialsNothing() {
        long id = ContactsProviderStub.addContact(resolver, "Lan Nguyen", "0901234567", null);
        ContactDetailActivity detail = start(ContactDetailActivity.class, detailOf(id, "Lan Nguyen", "0901234567"));

        detail.findViewById(R.id.btn_call_free).performClick();
        // The denial is delivered without the permission ever being granted.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(app.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
        Intent started;
        // Drains every activity started so far; none of them may be a call.
        while ((started = shadowOf(detail).getNextStartedActivity()) != null) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        // A refused call saves no recent.
        assertTrue(recents().isEmpty());
    }

    @Test
    public void addedContactWithPhotoLandsInProviderAndItsDetailOpens() throws Exception {
        File picture = File.createTempFile("picked", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(picture.toPath(), bytes);
        // Registers a gallery for ACTION_PICK on images so the pick intent resolves. The avatar
        // click starts a chooser around it, and receiveResult answers as if the temporary file had
        // been picked.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        AddContactActivity add = start(AddContactActivity.class, new Intent(app, AddContactActivity.class));

        add.findViewById(R.id.img_avatar).performClick();
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type(add, R.id.edt_name, "Hoa Le");
        type(add, R.id.edt_phone, "0931112233");
        type(add, R.id.edt_email, "hoa@example.com");
        // The save must write name, phone, email and photo, finish the screen and open the new
        // contact's detail.
        add.findViewById(R.id.btn_save).performClick();

        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(add.isFinishing());
        // The new contact's id comes from the Contact extra handed to the detail screen, and every
        // row below is looked up by it.
        long id = Long.parseLong(((Contact) next.getSerializableExtra("object")).getId());
        assertEquals("Hoa Le", dataRow(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME)[0]);
        assertEquals("0931112233", dataRow(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER)[0]);
        assertEquals("hoa@example.com", dataRow(id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS)[0]);
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{Photo.PHOTO},
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{String.valueOf(id), Photo.CONTENT_ITEM_TYPE}, null)) {
            assertTrue(c.moveToFirst());
            // The stored photo blob must be the picked file's bytes unchanged.
            assertArrayEquals(bytes, c.getBlob(0));
        }

        // The same intent the add screen started must open a detail that shows the new name and
        // the email read from the provider.
        ContactDetailActivity detail = start(ContactDetailActivity.class, next);
        assertEquals("Hoa Le", text(detail, R.id.txt_name));
        assertEquals("hoa@example.com", text(detail, R.id.txt_email));
    }

    @Test
    public void addWithoutNameToastsAndWritesNothing() {
        AddContactActivity add = start(AddContactActivity.class, new Intent(app, AddContactActivity.class));
        type(add, R.id.edt_phone, "0931112233");
        add.findViewById(R.id.btn_save).performClick();

        // A blank name stops the save with a toast; the screen stays open and the provider has no
        // raw contacts.
        assertEquals(app.getString(R.string.error_add_invalidate_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        try (Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void editStoresNamePartsNumberAndEmailAndTheDetailShowsThem() {
        long id = ContactsProviderStub.addContact(resolver, "An B", "0900000001", null);
        ContactDetailActivity detail = start(ContactDetailActivity.class, detailOf(id, "An B", "0900000001"));
        detail.findViewById(R.id.btn_edit).performClick();
        // The edit button's intent is used twice: to start the edit screen and, at the end, to
        // deliver its result back to the detail.
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        UpdateContactActivity edit = start(UpdateContactActivity.class, editIntent);
        assertEquals("An B", text(edit, R.id.edt_name));
        // The email shows empty because the detail was opened without one and the contact was
        // added with none.
        assertEquals("", text(edit, R.id.edt_email));

        type(edit, R.id.edt_name, "An Van B");
        type(edit, R.id.edt_phone, "0933333333");
        type(edit, R.id.edt_email, "anvb@example.com");
        edit.findViewById(R.id.btn_save).performClick();

        // The name An Van B is split on spaces into given An, middle Van and family B, with the
        // first two keeping their trailing space, while the display name stays whole.
        assertArrayEquals(new String[]{"An ", "Van ", "B", "An Van B"}, dataRow(id, StructuredName.CONTENT_ITEM_TYPE,
                StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME, StructuredName.DISPLAY_NAME));
        assertEquals("0933333333", dataRow(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER)[0]);
        // Email.DATA names the same column as the Email.ADDRESS used in the add test.
        assertEquals("anvb@example.com", dataRow(id, Email.CONTENT_ITEM_TYPE, Email.DATA)[0]);
        // The new email row is written once, not once per step of the update.
        try (Cursor emails = resolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.MIMETYPE + "=?",
                new String[]{Email.CONTENT_ITEM_TYPE}, null)) {
            assertEquals(1, emails.getCount());
        }
        // An update that carries no email (null) keeps the stored one.
        Contact noEmail = new Contact(String.valueOf(id), "An Van B", "", "", "0933333333");
        noEmail.setEmail(null);
        assertTrue(ContactUtils.updateContact(resolver, noEmail, null));
        assertEquals("anvb@example.com", dataRow(id, Email.CONTENT_ITEM_TYPE, Email.DATA)[0]);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Handing the edit result to the detail must refresh all three fields on screen.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("An Van B", text(detail, R.id.txt_name));
        assertEquals("0933333333", text(detail, R.id.txt_phone));
        assertEquals("anvb@example.com", text(detail, R.id.txt_email));
    }

    @Test
    public void editWithoutNumberToastsAndChangesNothing() {
        long id = ContactsProviderStub.addContact(resolver, "An B", "0900000001", null);
        // Opened directly with a Contact extra, without going through the detail.
        UpdateContactActivity edit = start(UpdateContactActivity.class, new Intent(app, UpdateContactActivity.class)
                .putExtra("object", new Contact(String.valueOf(id), "An B", "", "", "0900000001")));
        type(edit, R.id.edt_name, "An Van B");
        type(edit, R.id.edt_phone, "");
        edit.findViewById(R.id.btn_save).performClick();

        assertEquals(app.getString(R.string.error_add_invalidate_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The name row still shows An B and has no given name, so the failed save changed no part
        // of the name.
        assertArrayEquals(new String[]{"An B", null}, dataRow(id, StructuredName.CONTENT_ITEM_TYPE,
                StructuredName.DISPLAY_NAME, StructuredName.GIVEN_NAME));
        assertEquals("0900000001", dataRow(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER)[0]);
    }

    @Test
    public void dialListsMatchesTakesTappedNumberAndCallsFree() {
        ContactsProviderStub.addContact(resolver, "Lan", "0903123456", null);
        // Typing 0903 matches Lan's 0903123456 and Hoa's 0912090312, which holds 0903 from its
        // fifth digit, but not Minh's 0987654321. The list must show Hoa first.
        ContactsProviderStub.addContact(resolver, "Hoa", "0912090312", null);
        ContactsProviderStub.addContact(resolver, "Minh", "0987654321", null);
        // Granted up front, so the call button dials without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CallPhoneActivity dial = start(CallPhoneActivity.class, new Intent(app, CallPhoneActivity.class));

        type(dial, R.id.edt_phone, "0903");
        idle();
        RecyclerView matches = list(dial);
        assertEquals(2, matches.getChildCount());
        assertEquals("Hoa", ((TextView) matches.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Lan", ((TextView) matches.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        // Tapping Lan's row puts her full number in the input.
        matches.getChildAt(1).performClick();
        assertEquals("0903123456", text(dial, R.id.edt_phone));

        dial.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the tapped 0903123456 with 1522 in front, and that number is saved
        // as the first recent.
        assertEquals("tel:15220903123456", call.getDataString());
        assertEquals("0903123456", recents().get(0).getPhone());
    }

    @Test
    public void unknownNumberOffersTheNewContactRowWhichOpensAddWithIt() {
        ContactsProviderStub.addContact(resolver, "Lan", "0903123456", null);
        CallPhoneActivity dial = start(CallPhoneActivity.class, new Intent(app, CallPhoneActivity.class));
        // No contact holds 0939999999, so the list's only row is the one offering a new contact.
        // Tapping it opens the add screen with the number already filled in.
        type(dial, R.id.edt_phone, "0939999999");
        idle();

        RecyclerView matches = list(dial);
        assertEquals(1, matches.getChildCount());
        matches.getChildAt(0).performClick();
        Intent add = shadowOf(dial).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("0939999999", text(start(AddContactActivity.class, add), R.id.edt_phone));
    }
}
