/*
 * Fetches one block of a file with an HTTP Range request and writes it at the block's offset
 * through RandomAccessFile, so several threads can fill one file. Blocks are numbered from 1, and
 * each thread resumes from the byte count it is given. After every read it reports its new count
 * to the owning FileDownloader via updateChunk and setDownloadedBytes. It checks isCancelled
 * before each read.
 */
package com.fenrinor.zq.hh.sc.download;

import com.strings.StringConstants;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    private FileDownloader downloader;
    private URL url;
    private File file;
    /**
     * Bytes per block, so block n ends at byte blockSize * n - 1.
     */
    private int blockSize;
    /**
     * Bytes of this block already on disk; set to -1 after a failure.
     */
    private int downloaded;
    private int threadIndex = -1;
    private boolean finished = false;

    public DownloadThread(FileDownloader downloader, URL url, File file, int blockSize, int downloaded, int threadIndex) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.downloader = downloader;
        this.threadIndex = threadIndex;
        this.downloaded = downloaded;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public long getDownloaded() {
        return this.downloaded;
    }

    @Override
    public void run() {
        // A complete block returns without connecting, leaving finished false.
        if (this.downloaded >= this.blockSize) {
            return;
        }
        HttpURLConnection http = null;
        InputStream inStream = null;
        RandomAccessFile threadfile = null;
        try {
            http = (HttpURLConnection) this.url.openConnection();
            http.setConnectTimeout(5000);
            http.setRequestMethod(StringConstants.requestMethod);
            http.setRequestProperty(StringConstants.firstHeaderName, StringConstants.firstHeaderValue);
            http.setRequestProperty(StringConstants.secondHeaderName, StringConstants.secondHeaderValue);
            http.setRequestProperty(StringConstants.urlHeaderName, this.url.toString());
            http.setRequestProperty(StringConstants.thirdHeaderName, StringConstants.thirdHeaderValue);
            // this thread's block, continuing after the bytes it already has
            int startPos = (this.blockSize * (this.threadIndex - 1)) + this.downloaded;
            int endPos = (this.blockSize * this.threadIndex) - 1;
            // For example, blockSize 1000, threadIndex 2 and downloaded 300 give the range
            // 1300-1999.
            http.setRequestProperty(StringConstants.rangeHeaderName, StringConstants.rangeUnit + "=" + startPos + "-" + endPos);
            http.setRequestProperty(StringConstants.fourthHeaderName, StringConstants.fourthHeaderValue);
            http.setRequestProperty(StringConstants.fifthHeaderName, StringConstants.fifthHeaderValue);
            inStream = http.getInputStream();
            byte[] buffer = new byte[1048576];
            threadfile = new RandomAccessFile(this.file, StringConstants.fileAccessMode);
            // Seeking to startPos puts writes at the block's place in the shared file.
            threadfile.seek(startPos);
            // Cancellation is seen only between reads, so a read already in progress completes
            // first.
            while (!this.downloader.isCancelled()) {
                int offset = inStream.read(buffer, 0, 1048576);
                if (offset == -1) {
                    break;
                }
                threadfile.write(buffer, 0, offset);
                this.downloaded += offset;
                this.downloader.updateChunk(this.threadIndex, this.downloaded);
                // This passes the thread's own count, not a total across threads.
                this.downloader.setDownloadedBytes(this.downloaded);
            }
            threadfile.close();
            inStream.close();
            // Set both at end of stream and after the loop exits on cancel.
            this.finished = true;
        } catch (Exception e) {
            // -1 marks the failure for callers of getDownloaded.
            this.downloaded = -1;
            // closes what a broken read or write left open
            try {
                if (threadfile != null) {
                    threadfile.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception closing) {
            }
            if (http != null) {
                http.disconnect();
            }
        }
    }
}
