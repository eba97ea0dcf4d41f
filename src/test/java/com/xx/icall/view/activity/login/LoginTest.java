/*
 * Drives the two login screens, EnterPhoneActivity and EnterPhone2Activity, under Robolectric. A
 * successful login goes from the login button to the AccountKit screen, which is confirmed with
 * PHONE and whose result is handed back, and then to a back-end call; tests wait for Home to
 * start, then check the Realm account and the prefs. setUp resets the stub back end, empties
 * Realm, logs AccountKit out and grants both permissions, so each test starts logged out with
 * permissions given unless it denies one. Other tests cover the second-visit shortcut, refused or
 * cancelled permissions, the slide pager and a refused account call.
 */
package com.xx.icall.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.xx.icall.R;
import com.xx.icall.Wait;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.stubs.BackEndServer;
import com.xx.icall.view.activity.HomeActivity;
import com.xx.sdk.utils.SharedUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.realm.Realm;

/** Login through the AccountKit screen and the back end, to Home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "0901234567";
    /**
     * Both are granted in setUp; the permission tests deny READ_PHONE_STATE again.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
    private static BackEndServer backEnd;
    private Application app;

    @BeforeClass
    public static void startBackEnd() {
        backEnd = BackEndServer.start();
    }

    @Before
    public void setUp() {
        backEnd.reset();
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        // Logs AccountKit out so no login from an earlier test carries over.
        AccountKit.logOut();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Taps login, types PHONE on the AccountKit screen, confirms and hands its result back. */
    private ShadowActivity confirmPhone(Activity screen) {
        screen.findViewById(R.id.btn_login).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The login click must start the AccountKit screen; this intent both builds that screen
        // and routes its result back.
        Intent request = shadow.getNextStartedActivity();
        assertEquals(AccountKitActivity.class.getName(), request.getComponent().getClassName());
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, request).setup().get();
        ((EditText) kit.findViewById(AccountKitActivity.PHONE_INPUT_ID)).setText(PHONE);
        kit.findViewById(AccountKitActivity.CONFIRM_BUTTON_ID).performClick();
        // Confirming finishes the AccountKit screen, leaving its result code and data to be read.
        assertTrue(kit.isFinishing());
        // receiveResult passes that code and data to the login screen's onActivityResult for the
        // same request, as the system would.
        shadow.receiveResult(request, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        return shadow;
    }

    private void reachesHome(ShadowActivity shadow) throws Exception {
        // One-slot array, because a lambda can only capture effectively final locals; the lambda
        // stores the found intent in it.
        Intent[] next = {null};
        // Polls the started-intent queue until an intent appears, since the back-end step
        // completes asynchronously.
        Wait.until(() -> (next[0] = shadow.getNextStartedActivity()) != null, 10000);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void loginStoresTheAccountAndOpensHome() throws Exception {
        EnterPhoneActivity screen = Robolectric.buildActivity(EnterPhoneActivity.class).setup().get();
        reachesHome(confirmPhone(screen));

        // After success the login screen finishes, and Realm holds one account with the back end's
        // id for PHONE.
        assertTrue(screen.isFinishing());
        List<AccountInfo> stored = Realm.getDefaultInstance().where(AccountInfo.class).findAll();
        assertEquals(1, stored.size());
        assertEquals(backEnd.getAccounts().get(PHONE).id, stored.get(0).getId());
        assertEquals(PHONE, stored.get(0).getMsisdn());
        assertTrue(stored.get(0).isMobi());
        assertEquals(PHONE, SharedUtils.getInstance().getStringValue("user_phone"));
        assertTrue(SharedUtils.getInstance().getBooleanValue("user_second_view"));
    }

    @Test
    public void aSecondVisitGoesStraightHome() {
        // With user_second_view already set, the screen starts Home during setup and finishes
        // without any login.
        SharedUtils.getInstance().putBooleanValue("user_second_view", true);
        EnterPhoneActivity screen = Robolectric.buildActivity(EnterPhoneActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginFromTheSecondScreenOpensHome() throws Exception {
        EnterPhone2Activity screen = Robolectric.buildActivity(EnterPhone2Activity.class).setup().get();
        reachesHome(confirmPhone(screen));
        assertEquals(PHONE, SharedUtils.getInstance().getStringValue("user_phone"));
    }

    @Test
    public void aRefusedPermissionToastsAndStartsNothing() {
        // With READ_PHONE_STATE denied, the login click asks for permissions instead of opening
        // AccountKit.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        EnterPhoneActivity screen = Robolectric.buildActivity(EnterPhoneActivity.class).setup().get();
        screen.findViewById(R.id.btn_login).performClick();

        // The last request holds the code and the permission names that the answer below must
        // echo.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The system's permission dialog.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        // Answers with one grant and one denial; a single denial is enough for the error toast.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
        // The permission intent was taken off the queue above, so null means nothing else was
        // started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anInterruptedPermissionRequestToastsOnBothScreens() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The same cancelled-request check runs on each screen in turn.
        for (Activity screen : new Activity[]{Robolectric.buildActivity(EnterPhoneActivity.class).setup().get(),
                Robolectric.buildActivity(EnterPhone2Activity.class).setup().get()}) {
            screen.findViewById(R.id.btn_login).performClick();
            // Clears messages raised by the click, so the assertion sees only the one from the
            // cancelled result.
            ShadowToast.reset();
            // The system answers with empty arrays when the request is cancelled.
            screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                    new String[0], new int[0]);
            assertEquals(app.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aSwipeWhileASlideIsQueuedStopsTheSlides() throws Exception {
        EnterPhone2Activity screen = Robolectric.buildActivity(EnterPhone2Activity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // After 3 s the timer's Slide queues its page change on the main thread.
        Thread.sleep(3500);
        // Goes down at x 500 and lifts at x 350 ten ms later, a drag of 150 pixels leftward.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 350, 100, 0));
        // Running the looper now handles the queued slide after the swipe; the pager must end on
        // page 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aRefusedAccountToastsAndStays() throws Exception {
        // The stub refuses the /account call that follows the AccountKit step.
        backEnd.setRefuse("/account", true);
        EnterPhoneActivity screen = Robolectric.buildActivity(EnterPhoneActivity.class).setup().get();
        ShadowActivity shadow = confirmPhone(screen);

        String error = app.getString(R.string.error_enter_phone_login);
        Wait.until(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Drains the looper so that a late start of Home would show up before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(Realm.getDefaultInstance().where(AccountInfo.class).findAll().isEmpty());
        // user_second_view stays false, so the next launch shows the login screen again.
        assertFalse(SharedUtils.getInstance().getBooleanValue("user_second_view"));
    }
}
