/*
 * Handles the reply to an update check for MainActivity. When an update exists, it shows the
 * library's update dialog; the no-update and timeout toasts appear only when updateRequested is
 * set.
 */
package com.fenrinor.android.poetry.ui;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.fenrinor.android.lib.util.ToastUtil;

class MainUpdateListener implements UmengUpdateListener {

    final MainActivity activity;

    MainUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onUpdateReturned(int status, UpdateResponse response) {
        switch (status) {
        case 0: // has update
            UmengUpdateAgent.showUpdateDialog(activity, response);
            break;

        case 1: // has no update
            if (activity.updateRequested) {
                ToastUtil.show(activity, "已是最新版本");
            }
            break;

        case 3: // time out
            if (activity.updateRequested) {
                ToastUtil.show(activity, "超时，请检查网络");
            }
            break;
        }
        // Cleared after every reply, including unlisted statuses, so the next check shows toasts
        // only if it is requested again.
        activity.updateRequested = false;
    }

}
