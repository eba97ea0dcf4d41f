/*
 * Exercises back-end calls and helpers directly, without a screen: CheckSub, SendOTP, both upload
 * paths and getPrefix against a BackEndServer stub, then SectionedAdapter,
 * ContactUtils.getCallDetails and JsonHelper.getList. The stub is started once for the class and
 * reset before each test. Result turns a ResponseHandle's two callbacks into a stored value plus
 * an ok flag, and its await drains the main looper through Wait until one of them has fired.
 * checkSub and sendOtp route CheckSub and SendOTP callbacks into a Result the same way.
 */
package com.xx.icall.model.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xx.icall.Wait;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.entity.History;
import com.xx.icall.model.resp.RESP_CheckSub;
import com.xx.icall.model.resp.RESP_PreFix;
import com.xx.icall.model.resp.RESP_Upload;
import com.xx.icall.stubs.BackEndServer;
import com.xx.icall.stubs.CallLogProviderStub;
import com.xx.sdk.callback.RequestServer;
import com.xx.sdk.callback.ResponseHandle;
import com.xx.sdk.utils.ContactUtils;
import com.xx.sdk.utils.JsonHelper;
import com.zenteria.sectioned_adapter.Categorizable;
import com.zenteria.sectioned_adapter.SectionedAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calls that no screen makes work when called. */
@RunWith(RobolectricTestRunner.class)
public class UnusedCallsTest {
    private static final String PHONE = "0901234567";
    /**
     * Shared by every test in the class; setUp calls reset before each one.
     */
    private static BackEndServer backEnd;

    @BeforeClass
    public static void startBackEnd() {
        backEnd = BackEndServer.start();
    }

    @Before
    public void setUp() {
        backEnd.reset();
    }

    /** Calls back with the parsed answer on success, or with the Error, and remembers which. */
    private static class Result<T extends Error> extends ResponseHandle<T> {
        /**
         * Holds the success item or the Error; both fit because T extends Error. await waits for a
         * non-null value, so a success with a null item would look like no answer and time out
         * after 10 s.
         */
        final AtomicReference<Error> value = new AtomicReference<>();
        /**
         * Set only by onSuccess, so it stays false when onError fired.
         */
        boolean ok;

        Result(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onSuccess(T item) {
            ok = true;
            value.set(item);
        }

        @Override
        public void onError(Error error) {
            value.set(error);
        }

        /**
         * Returns whichever value arrived; ok tells a success from an error.
         */
        Error await() throws InterruptedException {
            Wait.until(() -> value.get() != null, 10000);
            return value.get();
        }
    }

    private Result<RESP_CheckSub> checkSub(String phone) throws InterruptedException {
        Result<RESP_CheckSub> result = new Result<>(RESP_CheckSub.class);
        // Nothing is called on the CheckSub after it is built; the test only waits for one of its
        // two callbacks, which are forwarded to result.
        new CheckSub(phone) {
            @Override
            protected void onLoginSuccess(RESP_CheckSub resp) {
                result.onSuccess(resp);
            }

            @Override
            protected void onLoginError(Error error) {
                result.onError(error);
            }
        };
        result.await();
        return result;
    }

    private Result<Error> sendOtp(String phone) throws InterruptedException {
        Result<Error> result = new Result<>(Error.class);
        new SendOTP(phone) {
            @Override
            protected void onLoginSuccess(Error error) {
                result.onSuccess(error);
            }

            @Override
            protected void onLoginError(Error error) {
                result.onError(error);
            }
        };
        result.await();
        return result;
    }

    @Test
    public void checkSubTellsASubscriberAndReportsARefusal() throws Exception {
        // accountFor registers PHONE with the stub, so the first check reports a subscriber.
        // setRefuse then makes the stub refuse /checksub, and the second check must come through
        // onLoginError with the description refused.
        backEnd.accountFor(PHONE);
        Result<RESP_CheckSub> subscriber = checkSub(PHONE);
        assertTrue(subscriber.ok);
        // value is typed as Error, so the success item is cast back to RESP_CheckSub.
        assertTrue(((RESP_CheckSub) subscriber.value.get()).isSubcriber());

        backEnd.setRefuse("/checksub", true);
        Result<RESP_CheckSub> refused = checkSub(PHONE);
        assertFalse(refused.ok);
        assertEquals("refused", refused.value.get().getDesc());
    }

    @Test
    public void sendOtpMakesACodeForTheNumber() throws Exception {
        Result<Error> result = sendOtp(PHONE);

        assertTrue(result.ok);
        // The stub keeps the code it made for the number, and that code must be exactly six
        // digits.
        assertTrue(backEnd.getOtp(PHONE).matches("\\d{6}"));
    }

    @Test
    public void sendOtpForAnEmptyNumberReachesTheErrorCallback() throws Exception {
        Result<Error> result = sendOtp("");

        assertFalse(result.ok);
        // An empty number must give a non-zero code and a non-empty description, not a success.
        assertNotEquals(0, result.value.get().getCode());
        assertTrue(result.value.get().getDesc().length() > 0);
    }

    @Test
    public void uploadsKeepTheFileAndTheChophiPart() throws Exception {
        // Uploads the same three-byte file twice: once through UploadImageDemo and once through
        // RequestServer.uploadImage with the extra part note. Each returned URL ends in the name
        // the stub stored the file under.
        File file = File.createTempFile("photo", ".jpg");
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 7};
        Files.write(file.toPath(), photo);
        AtomicReference<RESP_Upload> demo = new AtomicReference<>();
        new UploadImageDemo(file) {
            @Override
            protected void onUploadSuccess(RESP_Upload up) {
                demo.set(up);
            }

            @Override
            protected void onUploadError(Error error) {
                // An upload error fails the test with the back end's description.
                throw new AssertionError(error.getDesc());
            }
        };
        // The demo result is held in its own reference, so it is waited for with Wait directly.
        Wait.until(() -> demo.get() != null, 10000);
        Result<RESP_Upload> chophi = new Result<>(RESP_Upload.class);
        new RequestServer().uploadImage("http://" + BackEndServer.API_HOST + "/upload", file, "note", chophi);
        chophi.await();

        assertTrue(chophi.ok);
        // The stored name is the URL text after its last '/': a URL ending in /abc.jpg gives
        // abc.jpg. With no '/', lastIndexOf gives -1 and the whole URL is kept.
        String demoName = demo.get().getFileUrl().substring(demo.get().getFileUrl().lastIndexOf('/') + 1);
        String chophiUrl = ((RESP_Upload) chophi.value.get()).getFileUrl();
        String chophiName = chophiUrl.substring(chophiUrl.lastIndexOf('/') + 1);
        assertArrayEquals(photo, backEnd.getFiles().get(demoName));
        assertArrayEquals(photo, backEnd.getFiles().get(chophiName));
        assertEquals("note", backEnd.getChophi(chophiName));
    }

    @Test
    public void getPrefixSendsTheDeviceId() throws Exception {
        backEnd.setPrefix(1599);
        String url = "http://" + BackEndServer.API_HOST + "/get_prefix.jsp";
        Result<RESP_PreFix> result = new Result<>(RESP_PreFix.class);
        // Both requests are sent before either is awaited, so two handles are waiting at the same
        // time and each must get its own answer.
        new RequestServer().getPrefix(url, "imei-42", result);
        Result<RESP_PreFix> empty = new Result<>(RESP_PreFix.class);
        new RequestServer().getPrefix(url, "", empty);

        assertEquals(1599, ((RESP_PreFix) result.await()).getPrefix());
        assertTrue(backEnd.getDevices().containsKey("imei-42"));
        // An empty device id must end in an error with a non-zero code.
        assertNotEquals(0, empty.await().getCode());
        assertFalse(empty.ok);
    }

    /**
     * Minimal Categorizable: the category decides the sections, and the name is what an item row
     * shows.
     */
    private static class Item implements Categorizable {
        final String category;
        final String name;

        Item(String category, String name) {
            this.category = category;
            this.name = name;
        }

        @Override
        public String getCategory() {
            return category;
        }
    }

    @Test
    public void sectionedAdapterPutsAHeaderBeforeEachCategory() {
        // Categories run A, A, B, A, so the last A gets a header of its own. A header comes before
        // each run of one category, not once per distinct category, which gives seven rows.
        SectionedAdapter<Item> adapter = new SectionedAdapter<Item>(Arrays.asList(
                new Item("A", "a1"), new Item("A", "a2"), new Item("B", "b1"), new Item("A", "a3"))) {
            @Override
            protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, SectionHeader header) {
                ((TextView) holder.itemView).setText("header " + header.getTitle());
            }

            @Override
            protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, Item item) {
                ((TextView) holder.itemView).setText(item.name);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        ViewGroup parent = new FrameLayout(context);
        List<String> rows = new ArrayList<>();
        // Calls the adapter's public createViewHolder and bindViewHolder, which go through the
        // hooks above, so no RecyclerView or layout is needed; each row gets a fresh holder.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }

        assertEquals(Arrays.asList("header A", "a1", "a2", "header B", "b1", "header A", "a3"), rows);
    }

    @Test
    public void callLogSearchGivesTheNumbersCallsNewestFirstWithoutThePrefix() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The call log is served by CallLogProviderStub under the call log authority and filled
        // with three outgoing calls before the search.
        Robolectric.setupContentProvider(CallLogProviderStub.class, CallLog.AUTHORITY);
        // Each entry is a number and a call date in ms.
        String[][] calls = {{"15220901234567", "1000"}, {"0901234567", "3000"}, {"0987654321", "2000"}};
        for (String[] call : calls) {
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NUMBER, call[0]);
            values.put(CallLog.Calls.CACHED_NAME, "Lan");
            values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
            values.put(CallLog.Calls.DATE, Long.parseLong(call[1]));
            activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        }
        // Before READ_CALL_LOG is granted, the search must return an empty list.
        assertTrue(ContactUtils.getCallDetails(activity, PHONE, "1522").isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        List<History> found = ContactUtils.getCallDetails(activity, PHONE, "1522");

        // Searching 0901234567 with prefix 1522 matches both 15220901234567 and 0901234567 but not
        // 0987654321. The prefixed number comes back as 0901234567, and the dates order the two as
        // 3000 then 1000.
        assertEquals(2, found.size());
        assertEquals(PHONE, found.get(0).getPhone());
        assertEquals(3000L, found.get(0).getCallDate());
        assertEquals(PHONE, found.get(1).getPhone());
        assertEquals(1000L, found.get(1).getCallDate());
        // A one-digit search is a plain contains match.
        found = ContactUtils.getCallDetails(activity, "8", "1522");
        // Of the three numbers, only 0987654321 contains an 8.
        assertEquals(1, found.size());
        assertEquals("0987654321", found.get(0).getPhone());
    }

    @Test
    public void aJsonListIsReadAsItsElementType() {
        // The class token makes each element a History, so getPhone can be read off the first one.
        List<History> list = JsonHelper.getList("[{\"phone\":\"0901234567\"}]", History.class);
        assertEquals(PHONE, list.get(0).getPhone());
    }
}
