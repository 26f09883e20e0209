/*
 * Network and file helpers for the download module: fetch an image over HTTP, write it as a PNG
 * into AppPaths.cacheDir, and read the active network state. AppPaths.cacheDir must be set before
 * saveBitmap is called.
 */
package com.strings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {

    /**
     * Returns the image at url, or null when what it serves is no image.
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setConnectTimeout(5000);
        // getInputStream throws an IOException for an HTTP error status, so only a successful body
        // reaches the decoder.
        InputStream in = http.getInputStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Saves bitmap as a PNG file named key in AppPaths.cacheDir.
     */
    public static void saveBitmap(int key, Bitmap bitmap) throws IOException {
        AppPaths.cacheDir.mkdirs();
        // The file name is the decimal key, so saving under the same key again overwrites the
        // earlier image.
        FileOutputStream out = new FileOutputStream(new File(AppPaths.cacheDir, String.valueOf(key)));
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        return manager.getActiveNetworkInfo();
    }

}
