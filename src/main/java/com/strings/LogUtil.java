/*
 * Writes debug messages under the download tag; log does not check debugEnabled.
 */
package com.strings;

import android.util.Log;

public class LogUtil {

    public static boolean debugEnabled = false;

    public static void log(String message) {
        Log.d("download", message);
    }

}
