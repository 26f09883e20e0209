package com.strings;

import android.content.Context;
import android.net.NetworkInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the ad wall hands the download module: the views that show each download, keyed by its
 * url, and the folder the files are saved in.
 */
public class AppPaths {

    /** url to the ProgressBar of its download */
    public static Map stringCache = new ConcurrentHashMap();
    /** url to the label shown while it is not downloading */
    public static Map objectCache = new ConcurrentHashMap();
    /** url to the TextView that shows its percentage */
    public static Map listCache = new ConcurrentHashMap();

    public static File cacheDir;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = AppUtils.getNetworkInfo(context);
        return info != null && info.isConnected();
    }

}
