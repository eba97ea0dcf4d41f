/*
 * Collects device details: model, OS name and version, the phone number saved in shared
 * preferences, and the device id when READ_PHONE_STATE is granted. Every value is read once in the
 * constructor, so a new instance is needed to see later changes.
 */
package com.xx.icall.model.entity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.xx.icall.MyApplication;
import com.xx.sdk.utils.SharedUtils;

/**
 * Suppresses the lint warning about reading hardware identifiers with getDeviceId.
 */
@SuppressLint("HardwareIds")
public class DeviceInfo {
    /**
     * null if no TelephonyManager is available, "unknow" if the permission is missing, otherwise
     * the value getDeviceId returns.
     */
    private String deviceid;
    private String device_name;
    private String os_name;
    private String os_version;
    private String phone;

    public DeviceInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.device_name = Build.MODEL;
        this.os_name = "Android";
        this.os_version = Build.VERSION.RELEASE;
        // Read from shared preferences under "user_phone", not from the SIM.
        this.phone = SharedUtils.getInstance().getStringValue("user_phone");
        if (telephonyManager != null) {
            // Checked before getDeviceId, which requires READ_PHONE_STATE.
            if (ActivityCompat.checkSelfPermission(MyApplication.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceid = "unknow";
            } else {
                deviceid = telephonyManager.getDeviceId();
            }
        }
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getOs_name() {
        return os_name;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
