/*
 * Collects string keys and names shared across the app and SDK, plus three integer defaults;
 * nothing is computed here, and other classes read the values directly, for example RequestServer
 * sending PACKAGE_NAME and CMD as ad-request header names.
 */
package com.xx.sdk.commons;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that uses it;
 * after changing one, recompile those classes too.
 */
public class Constants {

    public static final String SHARED_NAME = "share_free_call";
    public static final String SHARED_NOT_CLEAR_NAME = "share_not_clear";

    public static final String TYPE = "type";
    public static final String OBJECT = "object";
    public static final String CHECK_PHONE_2 = "phone-check.example/cre";
    public static final String URL_PLAY_STORE = "url_play_store";
    public static final String USER_SECOND_VIEW = "user_second_view";

    /**=====================================================SDK===========================================**/
    public static final String PACKAGE_NAME = "app_package_name";
    /**
     * Its value, cmd, is the header name under which RequestServer.postApiHeaderParams sends
     * GetAds, so changing it changes what the server receives.
     */
    public static final String CMD = "cmd";
    public static final String POLICY = "policy";

    /**
     * Each key below is its own string; two constants sharing one value would read and write the
     * same entry wherever both are used as keys.
     */
    public static final String ADS_ALL_STATE = "ADS_ALL_STATE";
    public static final String HELPER_ADS_STATE = "HELPER_ADS_STATE";
    public static final String RECENT_ADS_STATE = "RECENT_ADS_STATE";
    public static final String CONTACT_ADS_STATE = "CONTACT_ADS_STATE";
    public static final String DIAL_ADS_STATE = "DIAL_ADS_STATE";
    public static final String COUNT_STATE = "COUNT_STATE";
    public static final String BROADCAST_OTP ="broadcast_otp";
    public static final String PREFIX = "user_prefix";
    public static final String IS_CLOSE_NOTI = "is_close_noti";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_NAME = "user_name";
    public static final String USER_PHONE = "user_phone";
    public static final String APP_ID = "APP_ID";
    public static final String BANNER_APP_UNIT_ID = "BANNER_APP_UNIT_ID";
    public static final String INTERSTITIAL_APP_UNIT_ID = "INTERSTITIAL_APP_UNIT_ID";
    public static final String NATIVE_APP_UNIT_ID = "NATIVE_APP_UNIT_ID";
    public static final String REWARD_VIDEO_APP_UNIT_ID = "REWARD_VIDEO_APP_UNIT_ID";
    public static final String EXIT_ADS_STATE = "EXIT_ADS_STATE";
    public static final String DURATION_ADS_ACTION_TYPE = "DURATION_ADS_ACTION_TYPE";
    public static final String DURATION_ADS_ACTION_COUNT = "DURATION_ADS_ACTION_COUNT";
    public static final String REAL_ACTION_COUNT = "REAL_ACTION_COUNT";



    public static final String FREE_ADS_STATE = "FREE_ADS_STATE";
    public static final String FIRST_INSERT = "first_insert";

    public static final int DEFAULT_PREFIX = 1522;

    public static final int DEFAULT_QUERY = 30;
    public static final int DEFAULT_QUERY_CONTACT = 100;

    public static final String SECOND_VIEW = "second_view";




}
