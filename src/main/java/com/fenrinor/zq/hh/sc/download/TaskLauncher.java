/*
 * Starts the pause-all and bitmap-load tasks, each on a new thread. A null image path starts
 * nothing, so that handler gets no message.
 */
package com.fenrinor.zq.hh.sc.download;

import android.os.Handler;

public class TaskLauncher {

	public void pauseAll() {
		new Thread(new PauseAllTask(this)).start();
	}

    public void loadBitmapAsync(final String imagePath, final int imageKey,
            final Handler handler) {
        if (imagePath != null) {
            new Thread(new BitmapLoadTask(this, imagePath, imageKey, handler))
                    .start();
        }
    }

}
