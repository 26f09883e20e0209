// Stand-in for the update SDK, which this build cannot have. It reads the latest version from the
// address in the system property umeng.update.url, as Java properties (versionCode, versionName,
// updateLog), and compares it with the app's versionCode.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Static settings, set beforehand, steer each check: update calls forceUpdate only when Wi-Fi is
 * not required or the active network is Wi-Fi, and otherwise tells no one. forceUpdate fetches on
 * a new thread, then on the main thread picks status 0 when the fetched versionCode exceeds the
 * installed one, 1 when it does not, and 3 when nothing was fetched; it shows the dialog for 0 if
 * auto-popup is on and tells any listener.
 */
public class UmengUpdateAgent {

    private static final String URL_PROPERTY = "umeng.update.url";

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Checks unless only Wi-Fi is allowed and the network is another.
     */
    public static void update(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (!updateOnlyWifi || (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)) {
            forceUpdate(context);
        }
    }

    /**
     * Checks in the background and tells the listener on the main thread.
     */
    public static void forceUpdate(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final UpdateResponse response = fetch(System.getProperty(URL_PROPERTY));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        int status = 3;
                        if (response != null) {
                            status = response.versionCode > versionCode(context) ? 0 : 1;
                        }
                        if (status == 0 && updateAutoPopup) {
                            showUpdateDialog(context, response);
                        }
                        if (updateListener != null) {
                            updateListener.onUpdateReturned(status, status == 0 ? response : null);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The response at address, or null when there is none or it tells no versionCode.
     */
    static UpdateResponse fetch(String address) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            InputStream in = http.getInputStream();
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            return new UpdateResponse(Integer.parseInt(properties.getProperty("versionCode").trim()),
                    properties.getProperty("versionName"), properties.getProperty("updateLog"));
        } catch (Exception e) {
            return null;
        }
    }

    static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.versionName)
                .setMessage(response.updateLog)
                .setPositiveButton("确定", null)
                .show();
    }

}
