/*
 * Login screen that shows a three-page animated intro, which advances by itself every 3000 ms
 * until the user swipes, and then verifies the user's phone number through Account Kit. Pressing
 * login checks two runtime permissions; once they are held, phoneLogin opens AccountKitActivity,
 * onActivityResult fetches the verified account, and its number goes to
 * EnterPhonePresenter.insertAccount. The outcome comes back through onLoginSuccess, which opens
 * HomeActivity, or onLoginError, which shows a toast. The timer field is shared by the swipe
 * listener, the Slide task and onDestroy, and null means auto-advance has stopped.
 */
package com.xx.icall.view.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.xx.icall.R;
import com.xx.icall.model.entity.Fragments;
import com.xx.icall.presenter.login.EnterPhonePresenter;
import com.xx.icall.view.activity.BasicActivity;
import com.xx.icall.view.activity.HomeActivity;
import com.xx.icall.view.activity.inf.login.IEnterPhoneView;
import com.xx.icall.view.widget.FixedSpeedScroller;
import com.xx.sdk.utils.PermissionHelper;
import com.xx.sdk.utils.SizeUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import le.along.svanimation.SVAPositionAnimation;
import le.along.svanimation.SVAViewAnimation;
import le.along.svanimation.SVAViewPager;
import le.along.svanimation.SVAViewPagerAdapter;

public class EnterPhone2Activity extends BasicActivity implements IEnterPhoneView {

    /**
     * Title and body text of each of the three intro pages. initView assigns them and
     * initViewPagerAnimation animates them, so initView must run first.
     */
    private TextView txt_title_1, txt_content_1, txt_title_2, txt_content_2, txt_title_3, txt_content_3;
    private ImageView img_logo_1, img_logo_2, img_logo_3;

    private EnterPhonePresenter presenter;
    private SVAViewPager viewPager;

    /**
     * Request code that links onActivityResult back to the Account Kit launch in phoneLogin.
     */
    private final int APP_REQUEST_CODE = 99;
    /**
     * Request code passed to PermissionHelper and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION = 2;
    /**
     * Drives auto-advance. A java.util.Timer cannot take new tasks once cancelled, so
     * cancelSchedule sets this to null and setSchedule checks for null before scheduling.
     */
    private Timer timer;

    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] and [1] and needs both to be
     * granted.
     */
    private String[] permission = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone2);
        presenter = new EnterPhonePresenter(this);
        // The order is required: initViewPagerAnimation uses both the text and image fields set in
        // initView and the viewPager set in initViewPager.
        initView();
        initViewPager();
        initViewPagerAnimation();
        initActionListener();
    }

    private void initView() {
        // Titles use one asset font and body texts another; both files must exist under
        // assets/fonts for Typeface.createFromAsset to succeed.
        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pattayaregular.ttf");
        Typeface typefaceLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/corbel.TTF");

        txt_title_1 = (TextView) findViewById(R.id.txt_title_1);
        txt_content_1 = (TextView) findViewById(R.id.txt_content_1);
        img_logo_1 = (ImageView) findViewById(R.id.img_logo_1);

        txt_title_2 = (TextView) findViewById(R.id.txt_title_2);
        txt_content_2 = (TextView) findViewById(R.id.txt_content_2);
        img_logo_2 = (ImageView) findViewById(R.id.img_logo_2);

        txt_title_3 = (TextView) findViewById(R.id.txt_title_3);
        txt_content_3 = (TextView) findViewById(R.id.txt_content_3);
        img_logo_3 = (ImageView) findViewById(R.id.img_logo_3);

        txt_title_1.setTypeface(typefaceRegular);
        txt_title_2.setTypeface(typefaceRegular);
        txt_title_3.setTypeface(typefaceRegular);
        txt_content_1.setTypeface(typefaceLight);
        txt_content_2.setTypeface(typefaceLight);
        txt_content_3.setTypeface(typefaceLight);
    }

    private void initViewPager() {
        viewPager = (SVAViewPager) findViewById(R.id.viewpager);
        SVAViewPagerAdapter pagerAdapter = new SVAViewPagerAdapter(getSupportFragmentManager());
        // The 3 must stay in step with the wrap test in Slide and with the page indexes 0 to 2
        // used in initViewPagerAnimation.
        pagerAdapter.setView(3, android.R.color.transparent);
        viewPager.setAdapter(pagerAdapter);

        // Replaces ViewPager's private mScroller with a FixedSpeedScroller so that page changes
        // scroll at that scroller's pace; if the reflection fails, the exception is swallowed and
        // the default scroller stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        // Records the x position on touch down and on touch up, and stops auto-advance after a
        // horizontal drag of more than 100 px in either direction. Every branch returns false, so
        // the pager still handles the gesture itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            private float downX, upX;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        return false;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getX();
                        // Example: down at x 500 and up at 350 gives deltaX 150, which stops the
                        // timer; up at 450 gives 50, which keeps it running. Up at 650 gives -150,
                        // which also stops it.
                        float deltaX = downX - upX;
                        if (deltaX > 0) {
                            if (deltaX > 100)
                                cancelSchedule();
                        }
                        if (deltaX < 0) {
                            if (-deltaX > 100)
                                cancelSchedule();
                        }
                        return false;
                }
                return false;
            }
        });
        // Must exist before the first setSchedule call, or that call schedules nothing.
        timer = new Timer();
        this.setSchedule();
    }

    /**
     * Stops auto-advance for good: once cancelled, the timer is never recreated in this activity.
     */
    private void cancelSchedule() {
        // The null check lets the method run more than once, for example after a swipe and then
        // again in onDestroy.
        if (timer != null)
            timer.cancel();
        // A Slide already queued then finds no timer, so setSchedule does nothing.
        timer = null;
    }

    /**
     * Queues a single run 3000 ms ahead rather than a repeating task. The loop continues only
     * because Slide calls this again after each page change.
     */
    private void setSchedule() {
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Slide does no background work. It exists so that the page change in
                    // onPostExecute runs on the main thread rather than on the timer's thread.
                    new Slide().execute();
                }
            }, 3000l);
        }
    }

    /**
     * One auto-advance step: moves the pager forward by one page, wrapping around, and then
     * schedules the next step.
     */
    private class Slide extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Example: from page 2, next is 3, so the pager jumps back to 0; from page 0 it moves
            // to 1.
            int next = viewPager.getCurrentItem() + 1;
            if (next == 3)
                viewPager.setCurrentItem(0);
            else
                viewPager.setCurrentItem(next);
            // Re-arms only after the page has moved, so each step waits a full 3000 ms after the
            // previous one.
            setSchedule();
        }
    }

    /**
     * Each SVAViewAnimation gets a start offset and one SVAPositionAnimation per page index it
     * reacts to, with the screen width or height as the distance. For example, on a 1080×1920
     * display txt_title_2 starts at x offset 1080 and carries an x offset of -1080 for pages 0 and
     * 1.
     */
    private void initViewPagerAnimation() {
        Point displaySize = SizeUtils.getDisplaySize(this);

        // First-page views react only to page 0: the title and content get -height and the logo
        // gets +height, so they move in opposite vertical directions.
        SVAViewAnimation titleAnimation1 = new SVAViewAnimation(txt_title_1);
        titleAnimation1.startToPosition(null, null);
        titleAnimation1.addPageAnimation(new SVAPositionAnimation(0, 0, -displaySize.y));
        viewPager.addViewAnimation(titleAnimation1);

        SVAViewAnimation contentAnimation1 = new SVAViewAnimation(txt_content_1);
        contentAnimation1.startToPosition(null, null);
        contentAnimation1.addPageAnimation(new SVAPositionAnimation(0, 0, -displaySize.y));
        viewPager.addViewAnimation(contentAnimation1);

        SVAViewAnimation logoAnimation1 = new SVAViewAnimation(img_logo_1);
        logoAnimation1.startToPosition(null, null);
        logoAnimation1.addPageAnimation(new SVAPositionAnimation(0, 0, displaySize.y));
        viewPager.addViewAnimation(logoAnimation1);

        // Second-page views react to pages 0 and 1 with horizontal offsets: the text starts at
        // +width, the logo at -width, and their page offsets have opposite signs.
        SVAViewAnimation titleAnimation2 = new SVAViewAnimation(txt_title_2);
        titleAnimation2.startToPosition(displaySize.x, null);
        titleAnimation2.addPageAnimation(new SVAPositionAnimation(0, -displaySize.x, 0));
        titleAnimation2.addPageAnimation(new SVAPositionAnimation(1, -displaySize.x, 0));
        viewPager.addViewAnimation(titleAnimation2);

        SVAViewAnimation contentAnimation2 = new SVAViewAnimation(txt_content_2);
        contentAnimation2.startToPosition(displaySize.x, null);
        contentAnimation2.addPageAnimation(new SVAPositionAnimation(0, -displaySize.x, 0));
        contentAnimation2.addPageAnimation(new SVAPositionAnimation(1, -displaySize.x, 0));
        viewPager.addViewAnimation(contentAnimation2);

        SVAViewAnimation logoAnimation2 = new SVAViewAnimation(img_logo_2);
        logoAnimation2.startToPosition(-displaySize.x, null);
        logoAnimation2.addPageAnimation(new SVAPositionAnimation(0, displaySize.x, 0));
        logoAnimation2.addPageAnimation(new SVAPositionAnimation(1, displaySize.x, 0));
        viewPager.addViewAnimation(logoAnimation2);

        // Third-page views react to pages 1 and 2 with vertical offsets: the text starts at
        // -height and the logo at +height.
        SVAViewAnimation titleAnimation3 = new SVAViewAnimation(txt_title_3);
        titleAnimation3.startToPosition(null, -displaySize.y);
        titleAnimation3.addPageAnimation(new SVAPositionAnimation(1, 0, displaySize.y));
        titleAnimation3.addPageAnimation(new SVAPositionAnimation(2, 0, displaySize.y));
        viewPager.addViewAnimation(titleAnimation3);

        SVAViewAnimation contentAnimation3 = new SVAViewAnimation(txt_content_3);
        contentAnimation3.startToPosition(null, -displaySize.y);
        contentAnimation3.addPageAnimation(new SVAPositionAnimation(1, 0, displaySize.y));
        contentAnimation3.addPageAnimation(new SVAPositionAnimation(2, 0, displaySize.y));
        viewPager.addViewAnimation(contentAnimation3);

        SVAViewAnimation logoAnimation3 = new SVAViewAnimation(img_logo_3);
        logoAnimation3.startToPosition(null, displaySize.y);
        logoAnimation3.addPageAnimation(new SVAPositionAnimation(1, 0, -displaySize.y));
        logoAnimation3.addPageAnimation(new SVAPositionAnimation(2, 0, -displaySize.y));
        viewPager.addViewAnimation(logoAnimation3);
    }

    private void initActionListener() {
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permissions are already held, login starts at once. Otherwise login
                // depends on onRequestPermissionsResult arriving with REQUEST_PERMISSION.
                if (PermissionHelper.checkListPermission(permission, EnterPhone2Activity.this, REQUEST_PERMISSION))
                    phoneLogin();
            }
        });
    }

    // Login bằng số điện thoại.
    public void phoneLogin() {
        // Configures Account Kit for phone login with a TOKEN response type. The result returns to
        // onActivityResult under APP_REQUEST_CODE.
        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);

        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    private void goToMyLoggedInActivity() {
        // Asks Account Kit for the account just verified. On success its phone number is sent to
        // the presenter; on failure the shared error path runs.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                String phone = account.getPhoneNumber().toString();
                if (phone != null) {
                    // The progress indicator is opened before insertAccount and stays up until
                    // onLoginSuccess or onLoginError closes it. Its cancelable argument is false.
                    showProgressBar(false, false, null, getString(R.string.doing_login));
                    presenter.insertAccount(phone);
                } else
                    onLoginError();
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                // A failed account lookup is reported to the user the same way as a failed login.
                onLoginError();
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        // Closes the progress indicator opened in goToMyLoggedInActivity before moving on to
        // HomeActivity.
        closeProgressBar();
        startActivityAndFinish(HomeActivity.class);
    }

    @Override
    public void onLoginError() {
        // Reached from Account Kit errors or cancels in onActivityResult, from a failed account
        // lookup, and through the IEnterPhoneView interface handed to the presenter.
        closeProgressBar();
        showShortToast(getString(R.string.error_enter_phone_login));
    }

    @Override
    protected void onDestroy() {
        // Cancelling before teardown stops any pending Slide from being queued against the
        // destroyed pager.
        cancelSchedule();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Both results must be granted. The length check also covers an empty grantResults
                // array, which Android delivers when the request is interrupted; in that case the
                // error toast shows.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    phoneLogin();
                else
                    showShortToast(getString(R.string.error_permission));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Account Kit launch is handled; any other request code is ignored here.
        if (requestCode == APP_REQUEST_CODE) {
            AccountKitLoginResult loginResult = null;
            try {
                // If data is null this call throws; the exception is caught, loginResult stays
                // null, and nothing further happens.
                loginResult = data.getParcelableExtra("account_kit_log_in_result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On this screen a cancelled flow counts as an error and shows the error toast.
            if (loginResult != null) {
                if (loginResult.getError() != null || loginResult.wasCancelled())
                    onLoginError();
                else
                    goToMyLoggedInActivity();
            }
        }
    }

    /**
     * This screen builds its own pages in initViewPager and never calls presenter.getListFragment,
     * so this callback has nothing to do.
     */
    @Override
    public void onGetListFragmentSuccess(List<Fragments> fragments) {

    }
}
