package com.xx.sdk.utils;

import android.app.Activity;
import android.graphics.Point;

public class SizeUtils {

    /**
     * The display's width (x) and height (y) in pixels.
     */
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
