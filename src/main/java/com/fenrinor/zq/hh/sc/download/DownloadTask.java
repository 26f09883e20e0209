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
    public static List downloaders;
	private Context context;
	private String url;
	private File saveDir;
	private String fileName;
	private int threadIndex;
	String taskId;
	int mode;

    static {
        DownloadTask.downloaders = new CopyOnWriteArrayList();
    }

	public DownloadTask(String taskId, File saveDir, Context context, int mode, String fileName, int index, String url) {
		this.threadIndex = index;
		this.url = url;
		this.fileName = fileName;
		this.context = context;
		this.taskId = taskId;
		this.saveDir = saveDir;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
            if(mode == 1) {
                downloader = new FileDownloader(context.getApplicationContext(), this.taskId, this.saveDir, 1, this.mode, this.fileName, this.threadIndex, this.url);
                ((ProgressBar) AppPaths.stringCache.get(this.taskId)).setMax(downloader.getTotalSize());
                if (!DownloadTask.downloaders.contains(downloader)) {
                    DownloadTask.downloaders.add(downloader);
                }
            } else if (mode == 2) {
                downloader = new FileDownloader(context.getApplicationContext(), this.taskId, this.saveDir, 1, this.mode, this.fileName, this.threadIndex, this.url);
            }
			downloader.download(new ProgressMessenger(this));
		} catch (Exception e) {
			e.printStackTrace();
			if (mode == 1) {
				BaActivity.uiHandler.sendMessage(BaActivity.uiHandler.obtainMessage(-1));
			}
            Intent service = new Intent(context, DownloadService.class);
            service.putExtra(StringConstants.extraMode, 1);
            service.putExtra(StringConstants.extraUrl, this.taskId);
            service.putExtra(StringConstants.columnApkName, this.fileName);
            service.putExtra(StringConstants.columnAdvertId, this.threadIndex);
            service.putExtra(StringConstants.extraPackage, this.url);
            context.startService(service);
		}
	}

}
