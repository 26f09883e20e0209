/*
 * Writes info and error messages to the Android log under one shared tag.
 */
package com.fenrinor.android.lib.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "poetry";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

}
