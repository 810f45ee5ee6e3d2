/*
 * Static wrappers that pass a tag and a message straight to Android's Log at verbose or error
 * level.
 */
package com.gardavan.professioncinema.utils;

import android.util.Log;

public class LogUtil {

    public static void v(String tag, String log_msg) {
            Log.v(tag, log_msg);
    }

    public static void e(String tag, String log_msg) {
            Log.e(tag, log_msg);
    }
}
