package com.xx.sdk.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

public class WidgetUtils {

    /**
     * Shows the image at uri, or defaultRes when uri is null or empty or its image cannot be
     * loaded.
     */
    public static void setImageUri(ImageView imageView, Uri uri, int defaultRes) {
        if (uri == null || uri.toString().isEmpty()) {
            imageView.setImageResource(defaultRes);
            return;
        }
        try {
            imageView.setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ImageView leaves no drawable when it cannot decode the uri.
        if (imageView.getDrawable() == null)
            imageView.setImageResource(defaultRes);
    }

    /**
     * Puts the drawable res on one side of the text: position 0 left, 1 top, 2 right, 3 bottom.
     * The other sides keep their drawables.
     */
    public static void setTextViewDrawable(TextView textView, int position, int res) {
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[position] = ContextCompat.getDrawable(textView.getContext(), res);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
