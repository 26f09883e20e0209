package com.strings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenrinor.zq.hh.sc.BaActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What is installed and what is downloaded. A download is saved under its file name in
 * AppPaths.cacheDir only once it is complete.
 */
public class AppList {

    private static AppList instance;

    private final Context context;

    private AppList(Context context) {
        this.context = context;
    }

    /**
     * Also fills BaActivity.finishedTasks with the PackageInfo of every installed app that can be
     * launched.
     */
    public static AppList getInstance(Context context) {
        if (instance == null) {
            instance = new AppList(context.getApplicationContext());
        }
        PackageManager pm = instance.context.getPackageManager();
        List launchable = new ArrayList();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (pm.getLaunchIntentForPackage(info.packageName) != null) {
                launchable.add(info);
            }
        }
        BaActivity.finishedTasks = launchable;
        return instance;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isDownloaded(String fileName) {
        return new File(AppPaths.cacheDir, fileName).exists();
    }

    public boolean shouldDownload(String fileName) {
        return !isDownloaded(fileName);
    }

    /**
     * The last part of url's path: the name its download is saved under.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

}
