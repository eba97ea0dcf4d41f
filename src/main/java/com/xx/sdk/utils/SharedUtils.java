package com.xx.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xx.icall.MyApplication;
import com.xx.sdk.commons.Constants;

/**
 * Preferences in the file Constants.SHARED_NAME, emptied on log-out by clear(). The file is looked
 * up from MyApplication.context on every call, so a new Application gets its own preferences.
 */
public class SharedUtils {

    private static SharedUtils instance;

    public static SharedUtils getInstance() {
        if (instance == null)
            instance = new SharedUtils();
        return instance;
    }

    private SharedPreferences getShared() {
        return MyApplication.context.getSharedPreferences(Constants.SHARED_NAME, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        getShared().edit().putString(key, value).apply();
    }

    /**
     * Null when the key was never set.
     */
    public String getStringValue(String key) {
        return getShared().getString(key, null);
    }

    public void putIntValue(String key, int value) {
        getShared().edit().putInt(key, value).apply();
    }

    /**
     * -1 when the key was never set.
     */
    public int getIntValue(String key) {
        return getShared().getInt(key, -1);
    }

    public int getIntValue(String key, int defaultValue) {
        return getShared().getInt(key, defaultValue);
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

    public void clear() {
        getShared().edit().clear().apply();
    }
}
