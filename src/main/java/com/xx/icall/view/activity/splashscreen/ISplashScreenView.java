/*
 * Callback contract through which the splash presenter hands back the loaded account and reaches
 * the hosting Activity.
 */
package com.xx.icall.view.activity.splashscreen;

import android.app.Activity;

import com.xx.icall.model.entity.AccountInfo;

public interface ISplashScreenView {

    void onGetAccountInfoStatus(AccountInfo accountInfo);

    Activity getActivity();

}
