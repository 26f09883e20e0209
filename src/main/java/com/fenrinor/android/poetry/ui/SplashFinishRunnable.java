/*
 * Leaves the splash screen: starts MainActivity, then finishes the splash activity so Back does
 * not return to it.
 */
package com.fenrinor.android.poetry.ui;

class SplashFinishRunnable implements Runnable {

    final SplashScreenActivity activity;
    
    SplashFinishRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        MainActivity.start(activity);
        activity.finish();
    }

}
