/*
 * Robolectric tests for HomeActivity's four ViewPager tabs: recent calls (0), free calls (1), the
 * contact network (2) and the guide (3). setUp empties the back end, the Realm and the contacts
 * provider. Each test then seeds Recent rows with saveRecent or contacts through the resolver,
 * opens the activity on a tab with start, and uses rows to wait until that tab's RecyclerView
 * holds the expected number of rows. Assertions read row texts and button visibility through text
 * and free, and check the intents the activity starts; answer feeds back the result of a
 * permission request the activity made.
 */
package com.xx.icall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.xx.icall.R;
import com.xx.icall.Wait;
import com.xx.icall.model.adapter.FragmentAdapter;
import com.xx.icall.model.entity.Contact;
import com.xx.icall.stubs.BackEndServer;
import com.xx.icall.stubs.ContactsProviderStub;
import com.xx.icall.view.activity.HomeActivity;
import com.xx.icall.view.activity.callphone.model.Recent;
import com.xx.icall.view.activity.contact_detail.ContactDetailActivity;
import com.xx.sdk.utils.TimeUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * The application's resolver, refreshed in setUp; tests hand it to
     * ContactsProviderStub.addContact so seeded contacts land in the provider registered below.
     */
    private ContentResolver resolver;

    @BeforeClass
    public static void startBackEnd() {
        BackEndServer.start();
    }

    @Before
    public void setUp() {
        // start() hands back the running server, or a fresh one if the port was taken since;
        // reset() then drops accounts, contacts and uploads and restores prefix 1522, which the
        // expected tel: URIs below begin with.
        BackEndServer.start().reset();
        // Registers the stub under the system contacts authority, so contact queries made through
        // the resolver reach it.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        // Clears every Realm object, so Recent rows from an earlier test neither show in the
        // recent tab nor change the counts waitForRecent compares.
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * setup() runs the activity through its start-up lifecycle; idling the main looper afterwards
     * runs work queued while the page was switched.
     */
    private HomeActivity start(int tab) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View page(HomeActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Takes the tab's fragment from the pager's FragmentAdapter and returns its root view,
        // which the helpers below search by id.
        return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** Layout needs frames, so the clock moves on while waiting. */
    private RecyclerView rows(HomeActivity activity, int tab, int rows) throws InterruptedException {
        RecyclerView list = page(activity, tab).findViewById(R.id.recyclerview);
        // Each poll advances the main looper by 20 ms. The condition needs exactly the requested
        // row count and a txt_phone view in the first row, so a list that is still filling, or
        // holds more rows, keeps it waiting; 10000 is the limit handed to Wait.until.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == rows && list.getChildAt(0).findViewById(R.id.txt_phone) != null;
        }, 10000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        TextView view = list.getChildAt(row).findViewById(id);
        // Gives null for a GONE or INVISIBLE view, which is how tests assert that a section header
        // is hidden on a row.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static int free(RecyclerView list, int row) {
        // Returns a View visibility constant, compared against View.VISIBLE or View.GONE.
        return list.getChildAt(row).findViewById(R.id.btn_call_free).getVisibility();
    }

    private static void saveRecent(String name, String phone, long time) {
        Recent recent = new Recent();
        // The id is the phone number, so the record is keyed by the number and not by the call.
        recent.setId(phone);
        recent.setContactID("");
        recent.setName(name);
        recent.setPhone(phone);
        recent.setCallDateLong(time);
        recent.setCallDate(TimeUtils.convertLongToDate(time));
        recent.setCallType(2);
        // copyToRealmOrUpdate writes the object in one transaction on the default Realm instance.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(recent));
    }

    private static void waitForRecent(String phone, int count) throws InterruptedException {
        // contains is a substring match on phone; the wait ends once the count of matching Recent
        // rows equals count, with 5000 as the limit.
        Wait.until(() -> Realm.getDefaultInstance().where(Recent.class).contains("phone", phone)
                .findAll().size() == count, 5000);
    }

    /** Answers the last permission request as the system would. */
    private static void answer(HomeActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Builds a result array of length one, so it matches only a request for a single
        // permission; it also needs the click to have made a request first.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /**
     * Seeds Hoa (now), Lan (1000 ms ago) and Minh (86400000 ms, one day, ago) out of order; the
     * tab must list them Hoa, Lan, Minh, with "Today" over Hoa, no header over Lan, who shares
     * Hoa's day, and "Yesterday" over Minh.
     */
    @Test
    public void recentListsNewestFirstUnderDatesAndFreeCallDialsWithPrefix() throws Exception {
        long now = System.currentTimeMillis();
        saveRecent("Lan", "0901234567", now - 1000);
        saveRecent("Minh", "0987654321", now - 86400000L);
        saveRecent("Hoa", "0931112222", now);
        HomeActivity activity = start(0);
        RecyclerView list = rows(activity, 0, 3);

        assertEquals("Hoa", text(list, 0, R.id.txt_phone));
        assertEquals("Today", text(list, 0, R.id.txt_title));
        assertEquals("Lan", text(list, 1, R.id.txt_phone));
        assertNull(text(list, 1, R.id.txt_title));
        assertEquals("Minh", text(list, 2, R.id.txt_phone));
        assertEquals("Yesterday", text(list, 2, R.id.txt_title));

        // The permission is granted before the click, and this test calls no answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).findViewById(R.id.layout_2).performClick();
        list.getChildAt(0).findViewById(R.id.btn_call_free).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the prefix 1522 followed by the full number, leading zero kept:
        // 0931112222 becomes 15220931112222.
        assertEquals("tel:15220931112222", call.getDataString());
        // Two rows for this number: the one seeded above plus the call just placed.
        waitForRecent("0931112222", 2);
    }

    /**
     * Binh's 098 number is left out, so the tab shows only An (090) and Cuong (093), in the order
     * added.
     */
    @Test
    public void freeCallListsMobiFoneOnlyOpensDetailAndDialsWithPrefix() throws Exception {
        ContactsProviderStub.addContact(resolver, "An", "0901234567", null);
        ContactsProviderStub.addContact(resolver, "Binh", "0987654321", null);
        ContactsProviderStub.addContact(resolver, "Cuong", "0931234567", null);
        HomeActivity activity = start(1);
        RecyclerView list = rows(activity, 1, 2);
        assertEquals("An", text(list, 0, R.id.txt_name));
        assertEquals("Cuong", text(list, 1, R.id.txt_name));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped Contact as a Serializable extra named "object".
        assertEquals("0901234567", ((Contact) detail.getSerializableExtra("object")).getNumber());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(1).findViewById(R.id.btn_call_free).performClick();
        // This click goes through a permission request even though the permission is granted, and
        // the call is dialled only after the granted result is delivered.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:15220931234567", shadowOf(activity).getNextStartedActivity().getDataString());
        // Expects exactly one row, since setUp emptied the Realm and nothing was seeded here.
        waitForRecent("0931234567", 1);
    }

    /**
     * Denies CALL_PHONE and answers the request with PERMISSION_DENIED; the toast must carry
     * error_permission, and the loop drains every started intent so none may be a call.
     */
    @Test
    public void refusedCallPermissionToastsAndDialsNothing() throws Exception {
        ContactsProviderStub.addContact(resolver, "An", "0901234567", null);
        HomeActivity activity = start(1);
        RecyclerView list = rows(activity, 1, 1);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).findViewById(R.id.btn_call_free).performClick();
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
    }

    /**
     * Anh is added before An, yet the list is sorted by name: An, Anh, Binh. A letter header shows
     * only on the first row of each letter, and the free-call button is GONE for Anh's 098 number
     * but VISIBLE for the 090 and 093 numbers.
     */
    @Test
    public void networkListsAllContactsUnderLettersWithFreeCallOnMobiFone() throws Exception {
        ContactsProviderStub.addContact(resolver, "Anh", "0987654321", null);
        ContactsProviderStub.addContact(resolver, "An", "0901234567", null);
        ContactsProviderStub.addContact(resolver, "Binh", "0931234567", null);
        HomeActivity activity = start(2);
        RecyclerView list = rows(activity, 2, 3);

        assertEquals("An", text(list, 0, R.id.txt_name));
        assertEquals("A", text(list, 0, R.id.txt_title));
        assertEquals(View.VISIBLE, free(list, 0));
        assertEquals("Anh", text(list, 1, R.id.txt_name));
        assertNull(text(list, 1, R.id.txt_title));
        assertEquals(View.GONE, free(list, 1));
        assertEquals("Binh", text(list, 2, R.id.txt_name));
        assertEquals("B", text(list, 2, R.id.txt_title));
        assertEquals(View.VISIBLE, free(list, 2));
    }

    /**
     * Looks up ids txt_content_0 to txt_content_15 and strings guid_content_0 to guid_content_15
     * by name, and expects each TextView to show its string as Html.fromHtml renders it, markup
     * stripped.
     */
    @Test
    public void guideShowsSixteenTexts() {
        HomeActivity activity = start(3);
        View page = page(activity, 3);
        for (int i = 0; i < 16; i++) {
            int id = activity.getResources().getIdentifier("txt_content_" + i, "id", activity.getPackageName());
            int text = activity.getResources().getIdentifier("guid_content_" + i, "string", activity.getPackageName());
            assertEquals(Html.fromHtml(activity.getString(text)).toString(),
                    ((TextView) page.findViewById(id)).getText().toString());
        }
    }
}
