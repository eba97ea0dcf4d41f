/*
 * On creation, the presenter fetches the ads configuration when the network is connected, and
 * otherwise loads the stored account straight away. The success, error and exception callbacks of
 * the ads fetch each end by loading the account, so the view receives onGetAccountInfoStatus on
 * any of those outcomes. A successful ads response is flattened by saveConfigAds into fixed
 * shared-preference keys. Work is driven by integer commands passed to iCmd: 1 loads the account
 * and 2 fetches the ads.
 */
package com.xx.icall.view.activity.splashscreen;

import android.util.Log;

import com.xx.icall.MyApplication;
import com.xx.icall.model.ads.AdUnitId;
import com.xx.icall.model.ads.AdmobConfig;
import com.xx.icall.model.ads.AdsModel;
import com.xx.icall.model.ads.RESP_Ads;
import com.xx.icall.model.database.GetObject;
import com.xx.icall.model.entity.AccountInfo;
import com.xx.icall.model.entity.PreFix;
import com.xx.icall.presenter.BasicPresenter;
import com.xx.sdk.utils.JsonHelper;
import com.xx.sdk.utils.NetworkUtils;
import com.xx.sdk.utils.SharedUtils;

import java.util.List;

public class SplashScreenPresenter extends BasicPresenter {

    private static final String TAG = "SplashScreenPresenter";
    private ISplashScreenView view;

    /**
     * The command is chosen and started inside the constructor, so creating the presenter is all a
     * caller does.
     */
    public SplashScreenPresenter(ISplashScreenView view) {
        this.view = view;
        if (NetworkUtils.isConnected(MyApplication.context))
            iCmd(2);
        else
            iCmd(1);
    }


    /**
     * Prefix updates are ignored by this presenter.
     */
    @Override
    protected void onUpdatePreFixStatus(PreFix preFix) {

    }

    /**
     * Only obj[0] is read. It must be an Integer, or the (int) cast throws ClassCastException.
     * Integers other than 1 or 2 match no case and do nothing.
     */
    private void iCmd(Object... obj) {
        switch ((int) obj[0]) {
            case 1:
                new GetObject<AccountInfo>(AccountInfo.class) {
                    @Override
                    protected void onGetSuccess(AccountInfo accountInfo) {
                        // The account is passed to the view as received; the view handles null.
                        view.onGetAccountInfoStatus(accountInfo);
                    }
                };
                break;
            case 2:
                new AdsModel() {
                    @Override
                    protected void onException(String message) {
                        Log.e(TAG, "onException: " + message);
                        // A failed ads fetch falls back to command 1, so the splash still proceeds
                        // to the account step.
                        iCmd(1);
                    }

                    @Override
                    protected void onSuccess(RESP_Ads resp) {
                        AdmobConfig admobConfig = new AdmobConfig(resp);
                        JsonHelper.toJson(admobConfig);
                        // The ads config is saved before the account step starts, so its
                        // preferences are written before the view navigates.
                        saveConfigAds(admobConfig);
                        iCmd(1);
                    }

                    @Override
                    protected void onError(int errorCode) {
                        Log.e(TAG, "onError Load Ads config: " + errorCode);
                        iCmd(1);
                    }
                };
                break;
        }
    }

    /**
     * Values are read by position. Ad unit ids 0 to 3 are taken as banner, interstitial, reward
     * video and native. Ad screens 0 to 5 are taken as recent, free, contact, helper, dial and
     * exit. The id list therefore needs at least 4 entries, and each of the 6 screens needs at
     * least one ad, or get throws IndexOutOfBoundsException. The null checks below guard only
     * against a null first ad, not against a short list.
     */
    private void saveConfigAds(AdmobConfig admobConfig) {
        String appId = admobConfig.getConfig().getAdmob_app_id();
        List<AdUnitId> adsId = admobConfig.getConfig().getAd_unit_id();
        String bannerAppId = adsId.get(0).getKey();
        String interstitialAppId = admobConfig.getConfig().getAd_unit_id().get(1).getKey();
        String rewardVideoAppId = admobConfig.getConfig().getAd_unit_id().get(2).getKey();
        String nativeAppId = admobConfig.getConfig().getAd_unit_id().get(3).getKey();
        int adsState = admobConfig.getState();
        int actionCount = admobConfig.getConfig().getCall_count();
        // Each screen state defaults to 0 when that screen's first ad entry is null.
        int recentState = 0;
        if (admobConfig.getConfig().getAd_screen().get(0).getAds().get(0) != null) {
            recentState = admobConfig.getConfig().getAd_screen().get(0).getAds().get(0).getState();
        }
        int freeState = 0;
        if (admobConfig.getConfig().getAd_screen().get(1).getAds().get(0) != null) {
            freeState = admobConfig.getConfig().getAd_screen().get(1).getAds().get(0).getState();
        }
        int contactState = 0;
        if (admobConfig.getConfig().getAd_screen().get(2).getAds().get(0) != null) {
            contactState = admobConfig.getConfig().getAd_screen().get(2).getAds().get(0).getState();
        }
        int helperState = 0;
        if (admobConfig.getConfig().getAd_screen().get(3).getAds().get(0) != null) {
            helperState = admobConfig.getConfig().getAd_screen().get(3).getAds().get(0).getState();
        }
        int dialState = 0;
        if (admobConfig.getConfig().getAd_screen().get(4).getAds().get(0) != null) {
            dialState = admobConfig.getConfig().getAd_screen().get(4).getAds().get(0).getState();
        }
        int exitState = 0;
        // The exit screen also supplies the action type. For example, a null first exit ad saves
        // EXIT_ADS_STATE as 0 and DURATION_ADS_ACTION_TYPE as 2.
        int durationAdsActionType = 2;
        if (admobConfig.getConfig().getAd_screen().get(5).getAds().get(0) != null) {
            exitState = admobConfig.getConfig().getAd_screen().get(5).getAds().get(0).getState();
            durationAdsActionType = admobConfig.getConfig().getAd_screen().get(5).getAds().get(0).getAd_unit_id();
        }

        // Unit ids are saved as strings and states and counts as ints; readers must use the
        // matching getter type for each key.
        SharedUtils.getInstance().putStringValue("APP_ID", appId);
        SharedUtils.getInstance().putStringValue("BANNER_APP_UNIT_ID", bannerAppId);
        SharedUtils.getInstance().putStringValue("INTERSTITIAL_APP_UNIT_ID", interstitialAppId);
        SharedUtils.getInstance().putStringValue("REWARD_VIDEO_APP_UNIT_ID", rewardVideoAppId);
        SharedUtils.getInstance().putStringValue("NATIVE_APP_UNIT_ID", nativeAppId);
        SharedUtils.getInstance().putIntValue("RECENT_ADS_STATE", recentState);
        SharedUtils.getInstance().putIntValue("FREE_ADS_STATE", freeState);
        SharedUtils.getInstance().putIntValue("CONTACT_ADS_STATE", contactState);
        SharedUtils.getInstance().putIntValue("HELPER_ADS_STATE", helperState);
        SharedUtils.getInstance().putIntValue("DIAL_ADS_STATE", dialState);
        SharedUtils.getInstance().putIntValue("EXIT_ADS_STATE", exitState);
        SharedUtils.getInstance().putIntValue("DURATION_ADS_ACTION_COUNT", actionCount);
        SharedUtils.getInstance().putIntValue("DURATION_ADS_ACTION_TYPE", durationAdsActionType);

        SharedUtils.getInstance().putIntValue("ADS_ALL_STATE", adsState);
    }
}
