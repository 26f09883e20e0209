/*
 * Turns progress callbacks of mode-1 tasks into what 1 messages for BaActivity's handler. Each
 * carries the url as obj and the count under keyProgress, which updateProgress reads. Mode-2 tasks
 * report nothing.
 */
package com.fenrinor.zq.hh.sc.download;

import android.os.Message;

import com.strings.StringConstants;
import com.fenrinor.zq.hh.sc.BaActivity;

class ProgressMessenger implements ProgressListener {
    final DownloadTask task;

    ProgressMessenger(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        if (this.task.mode == 1) {
            Message message = new Message();
            message.what = 1;
            message.obj = this.task.url;
            message.getData().putInt(StringConstants.keyProgress, progress);
            BaActivity.uiHandler.sendMessage(message);
        }
    }
}
