/*
 * Reads typed values from a JSONObject without throwing. Each getter returns the caller's default
 * when the object is null, the key is null or empty, the key is absent, or org.json cannot convert
 * the stored value. A stack trace is printed only while logErrors is true. The primitive int and
 * double overloads box their default and delegate to the boxed versions.
 */
package com.fs.xsgj.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类，重载了常用元素类型的读取方法，利用此类可有效避免解析时的异常，对于异常来说，此处做了默认值返回，可通过static
 * field logErrors将其关闭
 */
public class JsonUtils {

    /**
     * Public and static, so switching it off silences stack traces for every caller at once; it
     * never changes the value returned.
     */
    public static boolean logErrors = true;

    public static double getDouble(JSONObject json, String key,
            double defaultValue) {
        // The cast boxes the default so the call resolves to the Double overload rather than back
        // to this one.
        return getDouble(json, key, (Double) defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return getInt(json, key, (Integer) defaultValue);
    }

    public static Double getDouble(JSONObject json, String key,
            Double defaultValue) {
        if (json == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        // Checking has first sends a missing key straight to the default without raising and
        // logging an exception.
        if (json.has(key)) {
            try {
                return json.getDouble(key);
            } catch (JSONException e) {
                if (logErrors) {
                    e.printStackTrace();
                }
            }
        }

        return defaultValue;
    }

    public static Integer getInt(JSONObject json, String key,
            Integer defaultValue) {
        if (json == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        if (json.has(key)) {
            try {
                // org.json converts the stored value here: 3.7 or the string "3" both yield 3,
                // while a non-numeric string throws and the default is returned.
                return json.getInt(key);
            } catch (JSONException e) {
                if (logErrors) {
                    e.printStackTrace();
                }
            }
        }

        return defaultValue;
    }

    public static String getString(JSONObject json, String key,
            String defaultValue) {
        if (json == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                if (logErrors) {
                    e.printStackTrace();
                }
            }
        }

        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String key,
            JSONArray defaultValue) {
        if (json == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        if (json.has(key)) {

            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
                if (logErrors) {
                    e.printStackTrace();
                }
            }
        }

        return defaultValue;
    }

    public static boolean getBoolean(JSONObject json, String key,
            Boolean defaultValue) {
        if (json == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        if (json.has(key)) {
            try {
                // The parsed value overwrites the parameter, so the single return below serves
                // both the success and the fallback path.
                defaultValue = json.getBoolean(key);
            } catch (JSONException e) {
                if (logErrors) {
                    e.printStackTrace();
                }
            }
        }

        return defaultValue;
    }

}
