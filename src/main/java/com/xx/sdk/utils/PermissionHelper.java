package com.xx.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    /**
     * True when every permission is already granted. Otherwise the whole list is requested under
     * requestCode (callers read the answers by the list's indexes; granted ones come back granted),
     * the answer arrives in onRequestPermissionsResult, and this returns false.
     */
    public static boolean checkListPermission(String[] permissions, Activity activity, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * True when there is at least one result and all of them are granted.
     */
    public static boolean checkResult(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
