package com.fenrinor.zq.hh.sc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrinor.zq.hh.sc.download.DownloadHelper;

import java.util.List;

/**
 * What the ad wall's screen shares with the download module. Its uiHandler takes the module's
 * messages on the main thread: 1 is a download's progress, 2 that all downloads paused, -1 that
 * one failed.
 */
public class BaActivity {

    /** PackageInfo of the installed apps that the wall's first rows launch */
    public static List finishedTasks;

    public static Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DownloadHelper.updateProgress(msg);
            }
        }
    };

}
