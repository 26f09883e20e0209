/*
 * Runs one apk download on the calling thread. It builds a FileDownloader for the url, save
 * directory, apk name, advert id and package, then blocks in download while a ProgressMessenger
 * reports back. Mode 1 ties the work to the screen by sizing the url's ProgressBar and registering
 * the downloader in the shared list; mode 2 does neither. On any exception it hands the work to
 * DownloadService in mode 1.
 */
package com.fenrinor.zq.hh.sc.download;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.strings.AppPaths;
import com.strings.StringConstants;
import com.fenrinor.zq.hh.sc.BaActivity;
import com.fenrinor.zq.hh.sc.DownloadService;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTask implements Runnable {

	FileDownloader downloader;
    /**
     * A copy-on-write list, so PauseAllTask can iterate it while tasks on other threads add to it.
     */
    public static List downloaders;
	private Context context;
	private String apkPackage;
	private File saveDir;
	private String apkName;
	private int advertId;
	String url;
	int mode;

    static {
        DownloadTask.downloaders = new CopyOnWriteArrayList();
    }

	public DownloadTask(String url, File saveDir, Context context, int mode, String apkName, int advertId, String apkPackage) {
		this.advertId = advertId;
		this.apkPackage = apkPackage;
		this.apkName = apkName;
		this.context = context;
		this.url = url;
		this.saveDir = saveDir;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
            if(mode == 1) {
                downloader = new FileDownloader(context.getApplicationContext(), this.url, this.saveDir, 1, this.mode, this.apkName, this.advertId, this.apkPackage);
                ((ProgressBar) AppPaths.stringCache.get(this.url)).setMax(downloader.getTotalSize());
                // The contains check avoids adding an equal downloader twice.
                if (!DownloadTask.downloaders.contains(downloader)) {
                    DownloadTask.downloaders.add(downloader);
                }
            } else if (mode == 2) {
                downloader = new FileDownloader(context.getApplicationContext(), this.url, this.saveDir, 1, this.mode, this.apkName, this.advertId, this.apkPackage);
            }
			downloader.download(new ProgressMessenger(this));
		} catch (Exception e) {
			e.printStackTrace();
			if (mode == 1) {
				// The what -1 message tells BaActivity's handler that an on-screen download
				// failed.
				BaActivity.uiHandler.sendMessage(BaActivity.uiHandler.obtainMessage(-1));
			}
            // The retry always asks for mode 1, whatever mode this task ran in.
            Intent service = new Intent(context, DownloadService.class);
            service.putExtra(StringConstants.extraMode, 1);
            service.putExtra(StringConstants.extraUrl, this.url);
            service.putExtra(StringConstants.columnApkName, this.apkName);
            service.putExtra(StringConstants.columnAdvertId, this.advertId);
            service.putExtra(StringConstants.extraPackage, this.apkPackage);
            context.startService(service);
		}
	}

}
