/*
 * Splash screen that animates the logo and creates a presenter, which calls back with account
 * info. It caches that info in shared preferences, then opens the phone-entry screen half a second
 * later and closes itself.
 */
package com.xx.icall.view.activity.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.xx.icall.R;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.view.activity.login.EnterPhoneActivity;
import com.xx.sdk.utils.SharedUtils;

public class SplashScreenActivity extends AppCompatActivity implements ISplashScreenView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // The presenter is not stored here; it reports back by calling onGetAccountInfoStatus on
        // this view.
        new SplashScreenPresenter(this);
        ImageView imageView = findViewById(R.id.img_logo);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.scale_tranform);
        imageView.setAnimation(myAnim);

    }

    @Override
    public void onGetAccountInfoStatus(AccountInfo accountInfo) {

        // A null account skips the caching but still leads on to EnterPhoneActivity, so the splash
        // moves on without account data.
        if (accountInfo != null) {
            SharedUtils.getInstance().putStringValue("user_name", accountInfo.getName());
            SharedUtils.getInstance().putStringValue("user_phone", accountInfo.getMsisdn());
            SharedUtils.getInstance().putStringValue("user_avatar", accountInfo.getAvatar());
        }
        // new Handler() binds to the Looper of the calling thread, so this callback must run on a
        // thread that has one; the 500 ms delay runs before navigation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityAndFinish(EnterPhoneActivity.class);
            }
        }, 500);
    }

    /**
     * Calling finish() after startActivity drops the splash from the back stack, so Back from the
     * next screen does not return here.
     */
    private void startActivityAndFinish(Class c) {
        startActivity(new Intent(this, c));
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
