/*
 * Routes taps on advert entries to launching, downloading or installing an app, and drives the
 * per-url row views kept in AppPaths caches. stringCache holds each url's ProgressBar, listCache
 * the TextView that shows a percentage, and objectCache a TextView hidden while a download shows.
 * Downloads start either on a new thread running DownloadTask or through DownloadService intents
 * carrying url, apk name, advert id, package and mode. updateProgress consumes progress messages
 * keyed by url, and resumeDownloads issues one service start per distinct url saved through
 * DownloadDao.
 */
package com.fenrinor.zq.hh.sc.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.strings.AppList;
import com.strings.AppPaths;
import com.strings.AppUtils;
import com.strings.LogUtil;
import com.strings.StringConstants;
import com.fenrinor.zq.hh.sc.BaActivity;
import com.fenrinor.zq.hh.sc.DownloadManager;
import com.fenrinor.zq.hh.sc.DownloadService;
import com.fenrinor.zq.hh.sc.model.AdBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {

    /**
     * Mode 1 is the on-screen mode: a url with no ProgressBar in stringCache returns without
     * starting anything, and otherwise the bar and percentage view are shown first. Other modes
     * touch no views, and with no network only a toast appears.
     */
    public static void startDownloadTask(String url, Context context, int mode, String apkName, int advertId, String apkPackage) {
        boolean isNet = AppPaths.isNetworkAvailable(context);
        if (isNet) {
            if (mode == 1) {
                if(AppPaths.stringCache.get(url) == null) {
                    return;
                } else {
                    ((ProgressBar) AppPaths.stringCache.get(url)).setVisibility(View.VISIBLE);
                }
                ((TextView) AppPaths.objectCache.get(url)).setVisibility(View.GONE);
                ((TextView) AppPaths.listCache.get(url)).setVisibility(View.VISIBLE);
            }
            // No reference to the thread is kept; in mode 1 it can be stopped only through the
            // FileDownloader that DownloadTask registers in the shared downloaders list.
            DownloadTask dt = new DownloadTask(url, AppPaths.cacheDir, context, mode, apkName, advertId, apkPackage);
            Thread t = new Thread(dt);
            t.start();
        } else {
            Toast.makeText(context, StringConstants.networkUnavailableMessage, Toast.LENGTH_LONG).show();
        }
    }

    public static void handleItemClick(int i, Context context, AppList appList, List<AdBody> advertListDatas) {
        // Positions 0 to 3 open an app from BaActivity.finishedTasks, read as PackageInfo. From 4
        // on, the same index is used directly into advertListDatas.
        if(i < 4) {
            // The next line reads finishedTasks, so it must be non-null by the time getInstance
            // returns.
            if(BaActivity.finishedTasks == null) {
                AppList.getInstance(context);
            }
            PackageManager pm = context.getApplicationContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(((PackageInfo) BaActivity.finishedTasks.get(i)).packageName);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that may
            // not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // Each branch acts only while the url's ProgressBar is GONE, so a tap during a shown
        // download does nothing. Branches are tried in order: launch if installed, else download
        // if shouldDownload accepts the file name, else install the downloaded file.
        if (appList.isAppInstalled(advertListDatas.get(i).apkPackage) && ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).getVisibility() == View.GONE) {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(advertListDatas.get(i).apkPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (appList.shouldDownload(AppList.getFileName(advertListDatas.get(i).url)) && ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).getVisibility() == View.GONE) {
            // A null network info is treated as offline, and the tap only shows a toast.
            if(AppUtils.getNetworkInfo(context) == null) {
                Toast.makeText(context, StringConstants.networkUnavailableMessage, Toast.LENGTH_LONG).show();
            } else {
                ((TextView) AppPaths.listCache.get(advertListDatas.get(i).url)).setVisibility(View.VISIBLE);
                ((TextView) AppPaths.objectCache.get(advertListDatas.get(i).url)).setVisibility(View.GONE);
                ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).setVisibility(View.VISIBLE);
                // The views switch before the service starts, so the bar is already visible and a
                // second tap falls through every branch.
                DownloadManager.getInstance().updateStatus(context, advertListDatas.get(i).advertId, 1);
                if(LogUtil.debugEnabled) {
                    LogUtil.log("click dowload...");
                }
                // Mode 1 in the intent selects the same on-screen handling as startDownloadTask.
                Intent service = new Intent(context, DownloadService.class);
                service.putExtra(StringConstants.columnAdvertId, advertListDatas.get(i).advertId);
                service.putExtra(StringConstants.columnApkName, advertListDatas.get(i).apkName);
                service.putExtra(StringConstants.extraMode, 1);
                service.putExtra(StringConstants.extraUrl, advertListDatas.get(i).url);
                service.putExtra(StringConstants.extraPackage, advertListDatas.get(i).apkPackage);
                context.startService(service);
            }
        } else if (appList.isDownloaded(AppList.getFileName(advertListDatas.get(i).url)) && ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).getVisibility() == View.GONE) {
            String name = AppList.getFileName(advertListDatas.get(i).url);
            // This is the same directory startDownloadTask passes to DownloadTask, with the file
            // named from the url.
            File file = new File(AppPaths.cacheDir + "/" + name);
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            // ACTION_VIEW with the apk MIME type hands the file to whichever activity handles that
            // type.
            installIntent.setDataAndType(Uri.fromFile(file), StringConstants.apkMimeType);
            context.startActivity(installIntent);
        }
    }

    /**
     * p.obj must be the url used as the cache key, and the bundle must hold keyProgress, as
     * ProgressMessenger sends.
     */
    public static void updateProgress(Message p) {
        ((TextView) AppPaths.listCache.get(p.obj)).setVisibility(View.VISIBLE);
        ((TextView) AppPaths.objectCache.get(p.obj)).setVisibility(View.GONE);
        // The value is a byte count set straight into the bar, whose max DownloadTask sets to the
        // total size.
        int total = p.getData().getInt(StringConstants.keyProgress);
        ProgressBar loading = ((ProgressBar) AppPaths.stringCache.get(p.obj));
        loading.setProgress(total);
        // For example, max 2000 and progress 500 give res 0.25 and show "25%". With max 0 the
        // float division yields NaN or infinity, so that case is tested. A finished bar, where res
        // is exactly 1, also shows "0%".
        float res = (float) loading.getProgress() / loading.getMax();
        int progress = (int) (res * 100);
        if(loading.getMax() == 0 || res==1) {
            ((TextView) AppPaths.listCache.get(p.obj)).setText("0%");
        } else {
            ((TextView) AppPaths.listCache.get(p.obj)).setText(progress + "%");
        }
    }

    /**
     * Reads every saved row, keeps one entry per distinct url, and starts DownloadService once per
     * url with the caller's mode.
     */
    public static void resumeDownloads(Context context, int mode) {
        List<String> advertUrlList = new ArrayList<String>();
        List<String> advertPackageLists = new ArrayList<String>();
        List<String> advertApknameLists = new ArrayList<String>();
        List<Integer> advertIdList = new ArrayList<Integer>();
        DownloadDao downloadDAO = new DownloadDao(context);
        Cursor cursor = downloadDAO.queryAll();
        if(cursor == null) {
            return;
        }
        // The four lists stay aligned by index because each is appended only when the url is new.
        while(cursor.moveToNext()) {
            String advertUrl = cursor.getString(cursor.getColumnIndex(StringConstants.columnUrl));
            // a url's rows are one download: its name, package and id are taken with its first row
            boolean newUrl = !advertUrlList.contains(advertUrl);
            if (newUrl) {
                advertUrlList.add(advertUrl);
            }
            String apkName = cursor.getString(cursor.getColumnIndex(StringConstants.columnApkName));
            if (newUrl) {
                advertApknameLists.add(apkName);
            }
            String apkPackage = cursor.getString(cursor.getColumnIndex(StringConstants.columnPackage));
            if(newUrl) {
                advertPackageLists.add(apkPackage);
            }
            int advertId = cursor.getInt(cursor.getColumnIndex(StringConstants.columnAdvertId));
            if (newUrl) {
                advertIdList.add(advertId);
            }
        }
        cursor.close();
        if(advertUrlList == null) {
            return;
        }
        for (int i = 0; i < advertUrlList.size(); i++) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(StringConstants.columnApkName, advertApknameLists.get(i));
            intent.putExtra(StringConstants.columnAdvertId, advertIdList.get(i));
            intent.putExtra(StringConstants.extraMode, mode);
            intent.putExtra(StringConstants.extraUrl, advertUrlList.get(i));
            intent.putExtra(StringConstants.extraPackage, advertPackageLists.get(i));
            context.startService(intent);
        }
    }

}
