package com.fenrinor.zq.hh.sc.download;

import android.content.Context;

import com.strings.AppList;
import com.strings.StringConstants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one url into the save dir with a DownloadThread for each byte range. The progress of
 * each thread is saved through DownloadDao, so a download that stops goes on where it was at the
 * next start. Until it is complete the file has ".part" after its name.
 */
public class FileDownloader {

    private final DownloadDao dao;
    private final String downloadUrl;
    private final String apkName;
    private final int advertId;
    private final String apkPackage;
    private final File saveFile;
    private final File partFile;
    private final DownloadThread[] threads;
    /** thread index (from 1) to the bytes that thread has */
    private final Map<Integer, Integer> data;
    private final int blockSize;
    private final int totalSize;
    private volatile int downloadedBytes;
    private volatile boolean cancelled;

    /**
     * Asks the server for the size of the file. The ad's apk name, advert id and package are saved
     * with the progress; mode does not change how the file is fetched.
     */
    public FileDownloader(Context context, String downloadUrl, File saveDir, int threadCount, int mode,
            String apkName, int advertId, String apkPackage) throws IOException {
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
        this.advertId = advertId;
        this.apkPackage = apkPackage;
        HttpURLConnection http = (HttpURLConnection) new URL(downloadUrl).openConnection();
        http.setConnectTimeout(5000);
        http.setRequestMethod(StringConstants.requestMethod);
        int code = http.getResponseCode();
        totalSize = http.getContentLength();
        http.disconnect();
        if (code != HttpURLConnection.HTTP_OK || totalSize <= 0) {
            throw new IOException("no file size for " + downloadUrl + ": HTTP " + code);
        }
        saveDir.mkdirs();
        saveFile = new File(saveDir, AppList.getFileName(downloadUrl));
        partFile = new File(saveDir, saveFile.getName() + ".part");
        threads = new DownloadThread[threadCount];
        blockSize = (totalSize + threadCount - 1) / threadCount;
        dao = new DownloadDao(context);
        data = dao.getData(downloadUrl);
        for (int bytes : data.values()) {
            downloadedBytes += bytes;
        }
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Runs until every thread has finished its range or the download is cancelled, restarting a
     * thread that failed from its saved offset and telling listener the bytes downloaded about
     * once a second. Returns the bytes downloaded.
     */
    public int download(ProgressListener listener) throws Exception {
        RandomAccessFile file = new RandomAccessFile(partFile, StringConstants.fileAccessMode);
        file.setLength(totalSize);
        file.close();
        URL url = new URL(downloadUrl);
        if (data.size() != threads.length) {
            data.clear();
            for (int i = 1; i <= threads.length; i++) {
                data.put(i, 0);
            }
            downloadedBytes = 0;
            dao.delete(downloadUrl);
            dao.save(downloadUrl, apkPackage, apkName, advertId, data);
        }
        for (int i = 0; i < threads.length; i++) {
            if (data.get(i + 1) < blockSize) {
                startThread(url, i);
            }
        }
        boolean running = true;
        while (running) {
            Thread.sleep(900);
            running = false;
            for (int i = 0; i < threads.length; i++) {
                DownloadThread thread = threads[i];
                if (thread != null && !thread.isFinished() && !(cancelled && thread.getDownloaded() == -1)) {
                    running = true;
                    if (thread.getDownloaded() == -1) {
                        startThread(url, i);
                    }
                }
            }
            listener.onProgress(downloadedBytes);
        }
        if (downloadedBytes == totalSize && partFile.renameTo(saveFile)) {
            dao.delete(downloadUrl);
        }
        return downloadedBytes;
    }

    private void startThread(URL url, int i) {
        threads[i] = new DownloadThread(this, url, partFile, blockSize, data.get(i + 1), i + 1);
        threads[i].start();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Saves that thread threadIndex has the first bytes of its range.
     */
    public void updateChunk(int threadIndex, int bytes) {
        data.put(threadIndex, bytes);
        dao.update(downloadUrl, threadIndex, bytes);
    }

    public void setDownloadedBytes(int bytes) {
        downloadedBytes = bytes;
    }

}
