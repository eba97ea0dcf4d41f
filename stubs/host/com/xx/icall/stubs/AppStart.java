/*
 * The start command (README): not a test. Runs the app in Robolectric, the host here, from the
 * manifest's launcher against the back-end and contacts stand-ins, follows the screens the app
 * opens by itself and prints what each shows; -Dstart.login=NUMBER signs in on the login screen,
 * shows Home's tabs, logs out and signs in again on the second login screen.
 */
package com.xx.icall.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.xx.icall.R;
import com.xx.icall.view.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackEndServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        ContactsProviderStub.addContact(app.getContentResolver(), "An Nguyen", "0903123456", "an@example.com");
        ContactsProviderStub.addContact(app.getContentResolver(), "Binh Tran", "0931234567", null);
        ContactsProviderStub.addContact(app.getContentResolver(), "Chi Le", "0987654321", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        String login = System.getProperty("start.login");
        boolean loggedOut = false;

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        for (int screen = 1; activity != null && screen <= 12; screen++) {
            show(activity, screen);
            if (login != null && !loggedOut && activity instanceof HomeActivity) {
                ViewPager pager = activity.findViewById(R.id.viewpager);
                for (int tab = 1; tab < pager.getAdapter().getCount(); tab++) {
                    pager.setCurrentItem(tab, false);
                    show(activity, ++screen);
                }
                shadowOf(activity).clickMenuItem(R.id.action_log_out);
                loggedOut = true;
            } else if (login != null && activity.findViewById(R.id.btn_login) != null) {
                activity.findViewById(R.id.btn_login).performClick();
                Intent signIn = waitForNext(activity, 2000);
                Activity kit = open(signIn);
                show(kit, ++screen);
                ((EditText) kit.findViewById(AccountKitActivity.PHONE_INPUT_ID)).setText(login);
                kit.findViewById(AccountKitActivity.CONFIRM_BUTTON_ID).performClick();
                shadowOf(activity).receiveResult(signIn, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
            }
            Intent next = waitForNext(activity, 8000);
            activity = next == null ? null : open(next);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent waitForNext(Activity activity, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // The clock moves on too, so a screen's own delays (the splash's 500 ms) run out.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + screen + "-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   picture: " + out.getPath());
    }

    private static void printTexts(View view) {
        // Only what is on screen: not hidden views, nor the pager's pages beside the current one.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println("   " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
