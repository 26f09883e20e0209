/*
 * Handles a choice from the main overflow dialog by its index into MainActivity.menuItems. Index 0
 * opens favorites, 1 opens feedback, 2 forces an update check and 3 shows the about dialog.
 * Feedback and update first check for a network and show a toast instead when there is none, and
 * any other index is ignored.
 */
package com.fenrinor.android.poetry.ui;

import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.fenrinor.android.lib.dialog.DialogHelper;
import com.fenrinor.android.lib.dialog.DialogItemListener;
import com.fenrinor.android.lib.util.AppInfoUtil;
import com.fenrinor.android.lib.util.NetworkUtil;
import com.fenrinor.android.lib.util.ToastUtil;
import com.fenrinor.android.poetry.R;

class MainMenuListener implements DialogItemListener {

    final MainActivity activity;

    MainMenuListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // 分析点击了哪一个菜单项
        switch (position) {

            case 0: // 查看收藏项被点击了
                FavoriteListActivity.start(activity);
                break;

            case 1: // 意见反馈项被点击了
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    activity.feedbackAgent.startFeedbackActivity();
                } else {
                    ToastUtil.show(activity, "该功能需要网络，请检查网络配置");
                }
                break;

            case 2: // 检查更新项被点击了，
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // The flag on the activity is set before the forced check starts, so it is
                    // already true when any update result arrives.
                    activity.updateRequested = true;
                    UmengUpdateAgent.forceUpdate(activity);
                } else {
                    ToastUtil.show(activity, "该功能需要网络，请检查网络配置");
                }
                break;

            case 3: // About application.
                View view = View.inflate(activity, R.layout.about, null);
                TextView version = (TextView) view.findViewById(R.id.version);
                // The layout's own version text is kept as a prefix and the app's version name is
                // appended.
                version.setText(version.getText()
                        + AppInfoUtil.getVersionName(activity));
                DialogHelper.showCustomDialog(activity, null, view, null, null);
                break;

            default:
                break;
        }
    }
}
