/*
 * Drives HomeActivity under Robolectric and checks the tabs, contact search, menu navigation,
 * contact sync and log-out. It uses a stub contacts provider, a stub back end shared by the class,
 * and a Realm that is emptied before each test. Each test first seeds the prefs, Realm, the
 * provider or the back end, then builds the activity through start(), which runs setup and drains
 * the main looper so posted start-up work is done before any assertion. Navigation is read from
 * Robolectric's queue of started intents, and messages from ShadowToast.
 */
package com.xx.icall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.xx.icall.R;
import com.xx.icall.Wait;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.stubs.BackEndServer;
import com.xx.icall.stubs.ContactsProviderStub;
import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.icall.view.activity.callphone.CallPhoneActivity;
import com.xx.icall.view.activity.contact_detail.ContactDetailActivity;
import com.xx.icall.view.activity.login.EnterPhone2Activity;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.SharedNotClearUtils;
import com.xx.sdk.utils.SharedUtils;
import com.xx.sdk.utils.TimeUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Number saved as user_phone for the sync and log-out tests; the back end files its contacts
     * under it.
     */
    private static final String PHONE = "0901111111";
    /**
     * Static, so the server is started once per class and only reset between tests.
     */
    private static BackEndServer backEnd;
    private Context app;
    private ContentResolver resolver;

    @BeforeClass
    public static void startBackEnd() {
        backEnd = BackEndServer.start();
    }

    @Before
    public void setUp() {
        // The server outlives each test, so its state from the previous test is reset here.
        backEnd.reset();
        // Registers the stub under the contacts authority, so contacts queries through the content
        // resolver read the stub's rows.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        // Empties Realm so recents or accounts from an earlier test cannot reach this one.
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    private HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsFourTabsAndSearchOpensDetail() {
        // The number goes in with spaces, yet the detail intent below carries 0901234567, so the
        // spaces are stripped along the way.
        ContactsProviderStub.addContact(resolver, "Lan Nguyen", "090 123 4567", null);
        ContactsProviderStub.addContact(resolver, "Minh Tran", "0987654321", null);
        HomeActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        String[] titles = app.getResources().getStringArray(R.array.network);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }

        EditText search = activity.findViewById(R.id.edt_search);
        ListView suggestions = activity.findViewById(R.id.list_search);
        // A digit run matches by number: 8765 lies inside Minh Tran's 0987654321 and nowhere in
        // Lan's number, so there is one row.
        search.setText("8765");
        assertEquals(1, suggestions.getAdapter().getCount());
        // A lower-case query still finds Lan Nguyen, so the name match ignores case.
        search.setText("lan");
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.getAdapter().getView(0, null, suggestions).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        // The chosen Contact travels as a Serializable extra under the key object.
        Contact contact = (Contact) next.getSerializableExtra("object");
        assertEquals("Lan Nguyen", contact.getDisplay_name());
        assertEquals("0901234567", contact.getNumber());
    }

    @Test
    public void menuOpensAddContactDialAndAccount() {
        HomeActivity activity = start();
        // Menu ids and expected screens are parallel arrays: item i must start screens[i].
        int[] items = {R.id.action_add_contact, R.id.action_call_phone, R.id.action_account};
        Class<?>[] screens = {AddContactActivity.class, CallPhoneActivity.class, UpdateAccountActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void syncWritesServerContactsAndPostsTheDevicesList() throws Exception {
        SharedUtils.getInstance().putStringValue("user_phone", PHONE);
        // One contact exists only on the server; the other shares 0933333333 with a device contact
        // that has another name.
        backEnd.addContact(PHONE, "Server Only", "0912 345 678");
        backEnd.addContact(PHONE, "Old Name", "0933333333");
        ContactsProviderStub.addContact(resolver, "Already Here", "093 333 3333", null);
        HomeActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.action_sync_contact);
        String done = app.getString(R.string.message_sync_success);
        // Sync finishes asynchronously, so the test waits for the success toast before reading
        // either side.
        Wait.until(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000);

        Map<String, String> device = new HashMap<>();
        for (Contact c : ContactUtils.getListContact(resolver)) {
            device.put(c.getNumber(), c.getDisplay_name());
        }
        // Two distinct numbers: the server's 0912345678 is now on the device beside the local
        // 0933333333.
        assertEquals(2, device.size());
        assertEquals("Server Only", device.get("0912345678"));
        Map<String, String> server = new HashMap<>();
        for (BackEndServer.Contact c : backEnd.getContacts(PHONE)) {
            server.put(c.phone, c.name);
        }
        // For the shared number the server now holds the device's name, Already Here, instead of
        // Old Name.
        assertEquals("Already Here", server.get("0933333333"));
        assertEquals("Server Only", server.get("0912345678"));
        // The contact list goes to the back end alone, not to the shared clipboard.
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void syncWithoutPhoneOrNetworkToastsAndSendsNothing() {
        HomeActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_sync_contact);
        // With no user_phone stored, the first click shows error_try_again.
        assertEquals(app.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());

        SharedUtils.getInstance().putStringValue("user_phone", PHONE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the second click, now with a
        // phone, shows error_no_internet instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.action_sync_contact);
        assertEquals(app.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());

        // Drains the looper so that any queued request would be in the log before the check.
        shadowOf(Looper.getMainLooper()).idle();
        for (String request : backEnd.getRequests()) {
            assertFalse(request, request.contains("/synccontact"));
        }
    }

    @Test
    public void logOutClearsDataAndOpensLogin() {
        SharedUtils.getInstance().putStringValue("user_phone", PHONE);
        // This flag is set in the store that log-out must leave alone, beside the user_phone that
        // it must clear.
        SharedNotClearUtils.getInstance().putBooleanValue("kept", true);
        Recent recent = new Recent();
        recent.setId("r1");
        recent.setName("Lan");
        recent.setPhone("0901234567");
        recent.setCallDate(TimeUtils.convertLongToDate(System.currentTimeMillis()));
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(recent));
        HomeActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.action_log_out);

        List<Recent> left = Realm.getDefaultInstance().where(Recent.class).findAll();
        // Log-out empties the recents, clears user_phone but keeps the kept flag, opens
        // EnterPhone2Activity and finishes Home.
        assertTrue(left.isEmpty());
        assertNull(SharedUtils.getInstance().getStringValue("user_phone"));
        assertTrue(SharedNotClearUtils.getInstance().getBooleanValue("kept"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPhone2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
