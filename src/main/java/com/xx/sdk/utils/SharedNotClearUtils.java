package com.xx.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xx.icall.MyApplication;
import com.xx.sdk.commons.Constants;

/**
 * Preferences in the file Constants.SHARED_NOT_CLEAR_NAME, which log-out leaves in place. The file
 * is looked up from MyApplication.context on every call.
 */
public class SharedNotClearUtils {

    private static SharedNotClearUtils instance;

    public static SharedNotClearUtils getInstance() {
        if (instance == null)
            instance = new SharedNotClearUtils();
        return instance;
    }

    private SharedPreferences getShared() {
        return MyApplication.context.getSharedPreferences(Constants.SHARED_NOT_CLEAR_NAME, Context.MODE_PRIVATE);
    }

    public void putBooleanValue(String key, boolean value) {
        getShared().edit().putBoolean(key, value).apply();
    }

    /**
     * False when the key was never set.
     */
    public boolean getBooleanValue(String key) {
        return getShared().getBoolean(key, false);
    }
}
