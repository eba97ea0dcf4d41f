/*
 * Wraps a shared Gson that writes null fields and handles only fields marked with @Expose. toJson
 * and the two getObject variants use it: getObject throws on null or empty input, while
 * getObjectNoException turns that input or any parse failure into null. getList parses a JSON
 * array into an ArrayList of the given element class.
 */
package com.xx.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonHelper {

    private static Gson gson;

    static {
        if (gson == null)
            gson = new GsonBuilder()
                    .serializeNulls()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static <T> T getObject(String json, Class<T> classOfT) throws NullPointerException {
        if (json == null || json.isEmpty()) throw new NullPointerException("INPUT IS NULL OR EMPTY");
        return gson.fromJson(json, classOfT);
    }

    public static <T> T getObjectNoException(String json, Class<T> classOfT) {
        if (json == null || json.isEmpty()) return null;
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> getList(String json, Class<T> classOfT) {
        if(json == null) return new ArrayList<>();
        // A new default Gson is used here, so @Expose is ignored and every field is parsed; an
        // empty string makes Gson return null rather than an empty list.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, classOfT).getType());
    }

}
