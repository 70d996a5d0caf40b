/*
 * Builds log tags from a fixed prefix plus a class's simple name or a given name, cut to 23
 * characters, and passes messages to android.util.Log. Verbose and debug calls are dropped unless
 * the matching Constants flag is set; error calls always log.
 */
package com.wellevex.shwemannthu.util;

import android.util.Log;

/**
 * Log tags and the logging calls, with verbose and debug output switched by Constants.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "smt_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static String makeLogTag(String name) {
        String tag = LOG_PREFIX + name;
        // Example: "ActivityPaymentDetails" gives "smt_ActivityPaymentDetails", 26 characters,
        // which is cut to "smt_ActivityPaymentDeta"; shorter tags pass unchanged.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGV(String tag, String message) {
        if (Constants.LOGV) {
            Log.v(tag, message);
        }
    }

    public static void LOGD(String tag, String message) {
        if (Constants.LOGD) {
            Log.d(tag, message);
        }
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }
}
