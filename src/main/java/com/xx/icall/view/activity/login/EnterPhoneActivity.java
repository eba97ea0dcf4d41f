/*
 * Phone-number login screen whose intro pages are supplied by EnterPhonePresenter instead of being
 * built locally. After a successful login it stores the flag "user_second_view", and later
 * launches that find the flag go straight to HomeActivity. Login otherwise follows a permission
 * check, Account Kit phone verification with Vietnam as the default country, an account lookup and
 * presenter.insertAccount. onLoginSuccess or onLoginError ends the flow.
 */
package com.xx.icall.view.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.xx.icall.R;
import com.xx.icall.model.adapter.FragmentAdapter;
import com.xx.icall.model.entity.Fragments;
import com.xx.icall.presenter.login.EnterPhonePresenter;
import com.xx.icall.view.activity.BasicActivity;
import com.xx.icall.view.activity.HomeActivity;
import com.xx.icall.view.activity.inf.login.IEnterPhoneView;
import com.xx.icall.view.widget.FixedSpeedScroller;
import com.xx.sdk.utils.PermissionHelper;
import com.xx.sdk.utils.SharedUtils;

import java.lang.reflect.Field;
import java.util.List;

public class EnterPhoneActivity extends BasicActivity implements IEnterPhoneView {

    private EnterPhonePresenter presenter;

    /**
     * Request code that links onActivityResult back to the Account Kit launch in phoneLogin.
     */
    private final int REQUEST_LOGIN = 99;
    private final int REQUEST_PERMISSION = 2;

    /**
     * Order matters: onRequestPermissionsResult needs grantResults[0] and [1] to both be granted.
     */
    private String[] permission = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone);

        // The return keeps the presenter and button from being set up on an activity that is
        // already leaving.
        if (SharedUtils.getInstance().getBooleanValue("user_second_view")) {
            startActivityAndFinish(HomeActivity.class);
            return;
        }
        presenter = new EnterPhonePresenter(this);
        // The pager is filled later, when the presenter calls onGetListFragmentSuccess with the
        // fragment list.
        presenter.getListFragment();
        initView();
    }

    private void initView() {
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login starts at once only if both permissions are already held; otherwise it
                // depends on onRequestPermissionsResult.
                if (PermissionHelper.checkListPermission(permission, EnterPhoneActivity.this, REQUEST_PERMISSION))
                    phoneLogin();
            }
        });
    }

    public void phoneLogin() {
        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        // "VN" is the ISO country code that Account Kit uses to preselect Vietnam for the number
        // entry.
        configurationBuilder.setDefaultCountryCode("VN");
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    private void goToMyLoggedInActivity() {
        // Fetches the verified account and sends its phone number to insertAccount, keeping a
        // non-cancelable progress indicator open until the result comes back.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                String phone = account.getPhoneNumber().toString();
                if (phone != null) {
                    showProgressBar(false, false, null, getString(R.string.doing_login));
                    presenter.insertAccount(phone);
                } else
                    onLoginError();
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                onLoginError();
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        // Stored before leaving, so the check in onCreate skips this screen from the next launch
        // on.
        SharedUtils.getInstance().putBooleanValue("user_second_view", true);
        closeProgressBar();
        startActivityAndFinish(HomeActivity.class);
    }

    @Override
    public void onGetListFragmentSuccess(List<Fragments> fragments) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Swaps in FixedSpeedScroller by reflection so that page changes scroll at its pace; if
        // this fails, the default scroller stays.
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
        // Links the tab indicator to the adapter just set, so it must run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onLoginError() {
        // Also reached through IEnterPhoneView, which the presenter receives in its constructor.
        closeProgressBar();
        showShortToast(getString(R.string.error_enter_phone_login));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // The length check also guards against an empty result array; anything short of
                // two grants shows the error toast.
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
        if (requestCode == REQUEST_LOGIN) {
            AccountKitLoginResult loginResult = null;
            try {
                // If data is null this call throws; the exception is caught and loginResult stays
                // null, so the result is ignored.
                loginResult = data.getParcelableExtra("account_kit_log_in_result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loginResult != null) {
                // Unlike EnterPhone2Activity, only an Account Kit error shows the toast here; a
                // cancelled flow ends silently.
                if (loginResult.getError() != null)
                    onLoginError();
                else if (!loginResult.wasCancelled())
                    goToMyLoggedInActivity();
            }
        }
    }
}
