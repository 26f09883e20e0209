/*
 * Reads and writes two boolean flags in the app's default shared preferences; each setter uses
 * commit, so the value is stored before it returns.
 */
package com.fenrinor.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings: whether the data was filled, and whether the reader shows its hint.
 */
public class PreferenceUtil {

    private static final String DATA_INITIALIZED = "data_initialized";
    private static final String SHOW_READ_HINT = "show_read_hint";

    /**
     * The preferences are looked up on every call, so this class holds no instance between calls.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isDataInitialized(Context context) {
        // Defaults to false, so a fresh install reports the data as not yet filled.
        return preferences(context).getBoolean(DATA_INITIALIZED, false);
    }

    public static void setInitialized(Context context, boolean initialized) {
        preferences(context).edit().putBoolean(DATA_INITIALIZED, initialized).commit();
    }

    public static boolean isShowReadHint(Context context) {
        // Defaults to true, so the hint shows until it is turned off.
        return preferences(context).getBoolean(SHOW_READ_HINT, true);
    }

    public static void setShowReadHint(Context context, boolean show) {
        preferences(context).edit().putBoolean(SHOW_READ_HINT, show).commit();
    }

}
