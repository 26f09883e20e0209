/*
 * Downloads a bitmap from a path on a background thread and stores any result under an integer key
 * through AppUtils. If the first download returns null it tries exactly once more.
 */
package com.fenrinor.zq.hh.sc.download;

import android.graphics.Bitmap;
import android.os.Handler;

import com.strings.AppUtils;

class BitmapLoadTask implements Runnable {
    final String imagePath;

    final TaskLauncher owner;

    final int imageKey;

    final Handler handler;

    BitmapLoadTask(TaskLauncher owner, String imagePath, int imageKey, Handler handler) {
        this.owner = owner;
        this.imagePath = imagePath;
        this.imageKey = imageKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Bitmap b = AppUtils.downloadBitmap(imagePath);
            if (b == null) {
                b = AppUtils.downloadBitmap(imagePath);
            }
            if (b != null) {
                AppUtils.saveBitmap(imageKey, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on success, on a null bitmap and after a caught exception alike, so the
        // handler's what 0 means only that the attempt ended.
        handler.sendEmptyMessage(0);
    }
}
