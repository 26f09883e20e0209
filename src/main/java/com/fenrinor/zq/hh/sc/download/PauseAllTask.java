/*
 * Cancels every FileDownloader in DownloadTask.downloaders, waits 2.1 seconds, then posts what 2
 * to BaActivity's handler.
 */
package com.fenrinor.zq.hh.sc.download;

import com.fenrinor.zq.hh.sc.BaActivity;

class PauseAllTask implements Runnable {
    final TaskLauncher owner;
    
    PauseAllTask(TaskLauncher owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            if(DownloadTask.downloaders != null) {
                for (int i = 0; i < DownloadTask.downloaders.size(); i++) {
                    FileDownloader dt = (FileDownloader) DownloadTask.downloaders.get(i);
                    dt.cancel();
                }
            }
            // The pause gives download threads, which check cancellation only between reads, time
            // to stop before the screen is told.
            Thread.sleep(2100);
            BaActivity.uiHandler.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
