package com.xx.sdk.utils;

import java.text.Normalizer;
import java.util.Locale;

public class TextUtils {

    /**
     * Vietnamese text without its marks, in lower case: "Đặng Văn" gives "dang van". Null gives "".
     */
    public static String unicodeToKoDauLowerCase(String text) {
        if (text == null) return "";
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd')
                .replace('Đ', 'D');
        return normalized.toLowerCase(Locale.ROOT);
    }
}
