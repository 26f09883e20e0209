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

    public static void startDownloadTask(String url, Context mC, int mode, String string_ID, int threadId, String apkPackage) {
        boolean isNet = AppPaths.isNetworkAvailable(mC);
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
            DownloadTask dt = new DownloadTask(url, AppPaths.cacheDir, mC, mode, string_ID, threadId, apkPackage);
            Thread t = new Thread(dt);
            t.start();
        } else {
            Toast.makeText(mC, StringConstants.networkUnavailableMessage, Toast.LENGTH_LONG).show();
        }
    }

    public static void handleItemClick(int i, Context mC_S, AppList app_medium, List<AdBody> advertListDatas) {
        if(i < 4) {
            if(BaActivity.finishedTasks == null) {
                app_medium.getInstance(mC_S);
            }
            PackageManager pm = mC_S.getApplicationContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(((PackageInfo) BaActivity.finishedTasks.get(i)).packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mC_S.startActivity(intent);
            return;
        }
        if (app_medium.isAppInstalled(advertListDatas.get(i).apkPackage) && ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).getVisibility() == View.GONE) {
            PackageManager pm = mC_S.getApplicationContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(advertListDatas.get(i).apkPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mC_S.startActivity(intent);
        } else if (app_medium.shouldDownload(AppList.getFileName(advertListDatas.get(i).url)) && ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).getVisibility() == View.GONE) {
            if(AppUtils.getNetworkInfo(mC_S) == null) {
                Toast.makeText(mC_S, StringConstants.networkUnavailableMessage, Toast.LENGTH_LONG).show();
            } else {
                ((TextView) AppPaths.listCache.get(advertListDatas.get(i).url)).setVisibility(View.VISIBLE);
                ((TextView) AppPaths.objectCache.get(advertListDatas.get(i).url)).setVisibility(View.GONE);
                ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).setVisibility(View.VISIBLE);
                DownloadManager.getInstance().updateStatus(mC_S, advertListDatas.get(i).advertId, 1);
                if(LogUtil.debugEnabled) {
                    LogUtil.log("click dowload...");
                }
                Intent service = new Intent(mC_S, DownloadService.class);
                service.putExtra(StringConstants.columnAdvertId, advertListDatas.get(i).advertId);
                service.putExtra(StringConstants.columnApkName, advertListDatas.get(i).apkName);
                service.putExtra(StringConstants.extraMode, 1);
                service.putExtra(StringConstants.extraUrl, advertListDatas.get(i).url);
                service.putExtra(StringConstants.extraPackage, advertListDatas.get(i).apkPackage);
                mC_S.startService(service);
            }
        } else if (app_medium.isDownloaded(AppList.getFileName(advertListDatas.get(i).url)) && ((ProgressBar) AppPaths.stringCache.get(advertListDatas.get(i).url)).getVisibility() == View.GONE) {
            String name = AppList.getFileName(advertListDatas.get(i).url);
            File file = new File(AppPaths.cacheDir + "/" + name);
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(file), StringConstants.apkMimeType);
            mC_S.startActivity(installIntent);
        }
    }

    public static void updateProgress(Message p) {
        ((TextView) AppPaths.listCache.get(p.obj)).setVisibility(View.VISIBLE);
        ((TextView) AppPaths.objectCache.get(p.obj)).setVisibility(View.GONE);
        int total = p.getData().getInt(StringConstants.keyProgress);
        ProgressBar loading = ((ProgressBar) AppPaths.stringCache.get(p.obj));
        loading.setProgress(total);
        float res = (float) loading.getProgress() / loading.getMax();
        int progress = (int) (res * 100);
        if(loading.getMax() == 0 || res==1) {
            ((TextView) AppPaths.listCache.get(p.obj)).setText("0%");
        } else {
            ((TextView) AppPaths.listCache.get(p.obj)).setText(progress + "%");
        }
    }

    public static void resumeDownloads(Context mC, int mode) {
        List<String> advertUrlList = new ArrayList<String>();
        List<String> advertPackageLists = new ArrayList<String>();
        List<String> advertApknameLists = new ArrayList<String>();
        List<Integer> advertIdList = new ArrayList<Integer>();
        DownloadDao downloadDAO = new DownloadDao(mC);
        Cursor cursor = downloadDAO.queryAll();
        if(cursor == null) {
            return;
        }
        while(cursor.moveToNext()) {
            String advertUrl = cursor.getString(cursor.getColumnIndex(StringConstants.columnUrl));
            // a url's rows are one download: its name, package and id are taken with its first row
            boolean newUrl = !advertUrlList.contains(advertUrl);
            if (newUrl) {
                advertUrlList.add(advertUrl);
            }
            String packageName = cursor.getString(cursor.getColumnIndex(StringConstants.columnApkName));
            if (newUrl) {
                advertApknameLists.add(packageName);
            }
            String apknamePkgs = cursor.getString(cursor.getColumnIndex(StringConstants.columnPackage));
            if(newUrl) {
                advertPackageLists.add(apknamePkgs);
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
        for (int i2 = 0; i2 < advertUrlList.size(); i2++) {
            Intent intent = new Intent(mC, DownloadService.class);
            intent.putExtra(StringConstants.columnApkName, advertApknameLists.get(i2));
            intent.putExtra(StringConstants.columnAdvertId, advertIdList.get(i2));
            intent.putExtra(StringConstants.extraMode, mode);
            intent.putExtra(StringConstants.extraUrl, advertUrlList.get(i2));
            intent.putExtra(StringConstants.extraPackage, advertPackageLists.get(i2));
            mC.startService(intent);
        }
    }

}
