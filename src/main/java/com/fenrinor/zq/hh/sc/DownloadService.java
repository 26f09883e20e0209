/*
 * Reads the url, mode, apk name, advert id and package from each start intent and hands them to
 * DownloadHelper to begin a download.
 */
package com.fenrinor.zq.hh.sc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrinor.zq.hh.sc.download.DownloadHelper;
import com.strings.StringConstants;

/**
 * Starts a download for each intent it is started with.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; work arrives only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing.
        if (intent != null) {
            // A missing mode falls back to 1 and a missing advert id falls back to 0.
            DownloadHelper.startDownloadTask(intent.getStringExtra(StringConstants.extraUrl), this,
                    intent.getIntExtra(StringConstants.extraMode, 1),
                    intent.getStringExtra(StringConstants.columnApkName),
                    intent.getIntExtra(StringConstants.columnAdvertId, 0),
                    intent.getStringExtra(StringConstants.extraPackage));
        }
        // If the process is killed, the system does not restart the service for these intents.
        return START_NOT_STICKY;
    }

}
