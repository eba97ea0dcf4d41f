/*
 * Runs SplashScreenActivity under Robolectric with a reset stub back end and one AccountInfo saved
 * in Realm before each test. runSplash builds the splash, advances the main looper in 20 ms steps
 * until an activity starts, then checks that it is the login screen and that the stored name and
 * number reached the prefs. The tests then compare the ads keys in the prefs for an online start,
 * for two ads replies read from a file, and for an offline start.
 */
package com.xx.icall.view.activity.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.xx.icall.Wait;
import com.xx.icall.model.database.SaveObject;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.stubs.BackEndServer;
import com.xx.icall.view.activity.login.EnterPhoneActivity;
import com.xx.sdk.utils.SharedUtils;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher stores the ads settings and the stored account, then opens the login. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test; the returned server is reset at once.
        BackEndServer.start().reset();
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        AccountInfo account = new AccountInfo();
        account.setId(7);
        account.setName("Lan");
        account.setMsisdn("0903123456");
        account.setAvatar("a.png");
        // One-slot array, so the save callback can set the flag that the waiting lambda reads.
        boolean[] saved = {false};
        new SaveObject<AccountInfo>(account) {
            @Override
            protected void onSaveSuccess() {
                saved[0] = true;
            }

            @Override
            protected void onSaveError() {
            }
        };
        // The splash copies this account into the prefs, so it must be saved before any test
        // builds the splash.
        Wait.until(() -> saved[0], 5000);
    }

    private Intent runSplash() throws Exception {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        Intent[] next = {null};
        // The splash moves on 500 ms after the account loads, so the clock moves on while waiting.
        Wait.until(() -> {
            // Each poll moves the looper's clock 20 ms, so the 500 ms delay comes due after about
            // 25 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (next[0] = splash.getNextStartedActivity()) != null;
        }, 10000);
        assertEquals(EnterPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        // Name and number come from the AccountInfo saved in setUp.
        assertEquals("Lan", SharedUtils.getInstance().getStringValue("user_name"));
        assertEquals("0903123456", SharedUtils.getInstance().getStringValue("user_phone"));
        return next[0];
    }

    @Test
    public void onlineStoresAdSettingsAndAccountThenOpensLogin() throws Exception {
        runSplash();
        SharedUtils prefs = SharedUtils.getInstance();
        // With no backend.ads property set, these values come from the stub back end's usual ads
        // reply.
        assertEquals("ca-app-pub-0000000000000000~0000000000", prefs.getStringValue("APP_ID"));
        assertEquals("ca-app-pub-0000000000000000/0000000001", prefs.getStringValue("BANNER_APP_UNIT_ID"));
        assertEquals("ca-app-pub-0000000000000000/0000000004", prefs.getStringValue("NATIVE_APP_UNIT_ID"));
        assertEquals(0, prefs.getIntValue("HELPER_ADS_STATE"));
        assertEquals(2, prefs.getIntValue("DURATION_ADS_ACTION_TYPE"));
        assertEquals(3, prefs.getIntValue("DURATION_ADS_ACTION_COUNT"));
        assertEquals(1, prefs.getIntValue("ADS_ALL_STATE"));
    }

    @Test
    public void anAdsConfigThatCannotBeUsedStillOpensLogin() throws Exception {
        // Too few ad unit ids and no ad screens; then a reply without its "id".
        String[] replies = {"{\"id\":1,\"appId\":7,\"state\":1,\"config\":{\"admob_app_id\":\"x\","
                + "\"ad_unit_id\":[{\"key\":\"a\"},{\"key\":\"b\"}],\"ad_screen\":[],\"call_count\":3}}",
                "{\"appId\":7,\"state\":1,\"config\":{}}"};
        for (String reply : replies) {
            // Each reply goes into its own UTF-8 temp file, whose path is passed through the
            // backend.ads property.
            Path file = Files.createTempFile("ads", ".json");
            Files.write(file, reply.getBytes(StandardCharsets.UTF_8));
            System.setProperty("backend.ads", file.toString());
            // The finally block clears the property even if runSplash fails, so later tests get
            // the usual reply.
            try {
                runSplash();
            } finally {
                System.clearProperty("backend.ads");
            }
            // runSplash already saw the login screen open, yet no APP_ID was stored for either
            // reply.
            assertNull(SharedUtils.getInstance().getStringValue("APP_ID"));
        }
    }

    @Test
    public void offlineSkipsTheAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        runSplash();
        assertNull(SharedUtils.getInstance().getStringValue("APP_ID"));
        // Offline, no APP_ID is stored and ADS_ALL_STATE reads -1, where the online start stored
        // 1.
        assertEquals(-1, SharedUtils.getInstance().getIntValue("ADS_ALL_STATE"));
    }
}
