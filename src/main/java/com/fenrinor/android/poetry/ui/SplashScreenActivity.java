/*
 * Shows a splash screen and then moves on through SplashFinishRunnable after 2000 ms. While the
 * data is not yet marked initialized, an InitDataTask is started instead of the timer. Back
 * presses are ignored the whole time.
 */
package com.fenrinor.android.poetry.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.fenrinor.android.lib.util.PreferenceUtil;
import com.fenrinor.android.poetry.R;

public class SplashScreenActivity extends SherlockActivity {

    View splashView;

    @Override
    public void onBackPressed() {
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread.
     */
    final void scheduleStart() {
        (new Handler()).postDelayed(new SplashFinishRunnable(this), 2000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        splashView = findViewById(R.id.splash_view);
        if (!PreferenceUtil.isDataInitialized(this)) {
            (new InitDataTask(this, this)).execute(new Void[0]);
        } else {
            scheduleStart();
        }
    }
}
