/*
 * Runs UpdateAccountActivity under Robolectric with native graphics, so bitmaps really encode and
 * decode. It uses a stub back end shared by the class and a Realm emptied before each test. Most
 * tests first log the number in through seedAccountAndOpen, which stores the back end's account in
 * Realm before the screen is built, since the screen closes at start when Realm has no account.
 * They then type a name, press save and compare the back end's files and accounts, the stored
 * AccountInfo and the prefs.
 */
package com.xx.icall.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.xx.icall.R;
import com.xx.icall.Wait;
import com.xx.icall.model.database.SaveObject;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.resp.RESP_InsertAccount;
import com.xx.icall.model.server.InsertAccount;
import com.xx.icall.stubs.BackEndServer;
import com.xx.sdk.utils.ImageUtils;
import com.xx.sdk.utils.SharedUtils;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.realm.Realm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The account screen saves a new name and picture through the back end, Realm and prefs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateAccountActivityTest {
    /**
     * Number logged in by seedAccountAndOpen; the seeded account's name equals it too, as the
     * field check and the refused-update test show.
     */
    private static final String PHONE = "0901234567";
    private static BackEndServer backEnd;

    private UpdateAccountActivity activity;
    private EditText name;

    @BeforeClass
    public static void startBackEnd() {
        backEnd = BackEndServer.start();
    }

    @Before
    public void setUp() {
        backEnd.reset();
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
    }

    /** Logs the number in as the app does: GET /account, then the AccountInfo saved. */
    private void seedAccountAndOpen() throws InterruptedException {
        // AtomicBoolean, so the flag set inside the save callback is visible to the thread that
        // waits on it.
        AtomicBoolean saved = new AtomicBoolean();
        // Only the constructor is called; no method is invoked on the request, and its callbacks
        // carry the reply into Realm.
        new InsertAccount(PHONE) {
            @Override
            protected void onGetSuccess(RESP_InsertAccount resp) {
                // Wraps the reply's account in a new AccountInfo and saves it, again by
                // construction alone.
                new SaveObject<AccountInfo>(new AccountInfo(resp.getAccountInfo())) {
                    @Override
                    protected void onSaveSuccess() {
                        saved.set(true);
                    }

                    @Override
                    protected void onSaveError() {
                    }
                };
            }

            @Override
            protected void onGetError(Error error) {
                // A back-end error while seeding becomes an assertion failure carrying the error's
                // description.
                throw new AssertionError(error.getDesc());
            }
        };
        // The screen is built only once the account is in Realm; building it earlier would take
        // the no-account path.
        Wait.until(saved::get, 10000);
        activity = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
        name = activity.findViewById(R.id.edt_name);
    }

    private AccountInfo stored() {
        // Returns null when nothing is stored, as in the no-account test.
        return Realm.getDefaultInstance().where(AccountInfo.class).findFirst();
    }

    private void save(String newName) {
        name.setText(newName);
        activity.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void newNameAndPictureReachBackEndStoreAndPrefs() throws Exception {
        seedAccountAndOpen();
        // The field starts with the stored name, which for the seeded account is the phone number.
        assertEquals(PHONE, name.getText().toString());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registers a camera activity that answers ACTION_IMAGE_CAPTURE in the DEFAULT category,
        // which implicit start intents carry, so the capture intent has a handler.
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);

        activity.findViewById(R.id.btn_change_picture).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 4 by 4 ARGB bitmap as PNG; these bytes are later compared byte for byte with
        // the upload.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] photo = png.toByteArray();
        // The picture is written to ImageUtils.getRecentFile and the result returns with null
        // data, so the screen has to load the photo from that file.
        Files.write(ImageUtils.getRecentFile().toPath(), photo);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // A drawable width of 4 shows the 4 by 4 picture reached img_avatar.
        assertEquals(4, ((ImageView) activity.findViewById(R.id.img_avatar)).getDrawable().getIntrinsicWidth());
        save("Lan Anh");
        // The screen finishes only after the update succeeds, so this wait covers the upload and
        // the save.
        Wait.until(activity::isFinishing, 10000);

        assertEquals(activity.getString(R.string.update_account_success), ShadowToast.getTextOfLatestToast());
        Map<String, byte[]> files = backEnd.getFiles();
        // Exactly one upload; its name is the only key, and its bytes must equal the PNG written
        // above.
        assertEquals(1, files.size());
        String fileName = files.keySet().iterator().next();
        assertArrayEquals(photo, files.get(fileName));
        // The avatar URL is http, the API host, /files/ and the uploaded name; that same URL must
        // reach the back-end account, Realm and the prefs.
        String url = "http://" + BackEndServer.API_HOST + "/files/" + fileName;
        BackEndServer.Account account = backEnd.getAccounts().get(PHONE);
        assertEquals("Lan Anh", account.name);
        assertEquals(url, account.avatar);
        assertEquals("Lan Anh", stored().getName());
        assertEquals(url, stored().getAvatar());
        assertEquals("Lan Anh", SharedUtils.getInstance().getStringValue("user_name"));
        assertEquals(url, SharedUtils.getInstance().getStringValue("user_avatar"));
    }

    @Test
    public void withoutPictureOnlyTheNameChanges() throws Exception {
        seedAccountAndOpen();
        save("Minh");
        Wait.until(activity::isFinishing, 10000);

        // Without a new picture nothing is uploaded, and the avatar is the empty string both on
        // the back end and in Realm.
        assertTrue(backEnd.getFiles().isEmpty());
        assertEquals("Minh", backEnd.getAccounts().get(PHONE).name);
        assertEquals("", backEnd.getAccounts().get(PHONE).avatar);
        assertEquals("Minh", stored().getName());
        assertEquals("", stored().getAvatar());
        assertEquals("Minh", SharedUtils.getInstance().getStringValue("user_name"));
    }

    @Test
    public void emptyNameToastsAndSendsNothing() throws Exception {
        seedAccountAndOpen();
        // Request count before saving; an equal count afterwards proves the empty name sent
        // nothing.
        int requests = backEnd.getRequests().size();
        save("");

        assertEquals(activity.getString(R.string.error_update_input_name), ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, so the empty-name check runs before any dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(requests, backEnd.getRequests().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedUpdateToastsAndKeepsTheStoredAccount() throws Exception {
        seedAccountAndOpen();
        // The stub refuses the /profile call, so the update fails.
        backEnd.setRefuse("/profile", true);
        save("Minh");
        String error = activity.getString(R.string.error_update_account);
        Wait.until(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertFalse(activity.isFinishing());
        // A dialog was shown during the attempt and has been dismissed, while the screen stays
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Realm still holds the seeded name, and user_name was never written to the prefs.
        assertEquals(PHONE, stored().getName());
        assertNull(SharedUtils.getInstance().getStringValue("user_name"));
    }

    @Test
    public void noStoredAccountToastsAndCloses() {
        // No seeding here: setUp emptied Realm, so the screen starts with no account.
        activity = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();

        assertEquals(activity.getString(R.string.error_no_account), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
