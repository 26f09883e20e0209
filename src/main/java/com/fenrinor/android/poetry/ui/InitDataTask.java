/*
 * Runs the one-time database setup behind the splash screen. The splash view is made visible
 * before the work starts, and DatabaseInitializer.initData runs in the background. Afterwards the
 * outcome is stored as the initialized preference, and the activity schedules its next step.
 */
package com.fenrinor.android.poetry.ui;

import android.content.Context;
import android.view.View;

import com.fenrinor.android.lib.util.CompatAsyncTask;
import com.fenrinor.android.lib.util.LogUtil;
import com.fenrinor.android.lib.util.PreferenceUtil;
import com.fenrinor.android.poetry.database.DatabaseInitializer;

class InitDataTask extends CompatAsyncTask<Void, Void, Boolean> {

    Context context;
    
    final SplashScreenActivity activity;

    public InitDataTask(SplashScreenActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void...params) {
        return DatabaseInitializer.initData(activity);
    }
   
    @Override 
    protected void onPreExecute() {
        super.onPreExecute();
        activity.splashView.setVisibility(View.VISIBLE);
    }

    @Override protected void onPostExecute(Boolean result) {
        // The result is stored even when it is false, so a failed setup is recorded too.
        PreferenceUtil.setInitialized(activity, result);
        if (result) {
            LogUtil.info("==========初始化数据成功==========");
        } else {
            LogUtil.error("==========初始化数据失败==========");
        }
        // Reached on both outcomes, so the splash always moves on.
        activity.scheduleStart();
    }
}
