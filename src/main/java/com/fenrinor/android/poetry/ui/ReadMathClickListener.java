package com.fenrinor.android.poetry.ui;

import android.view.View;

class ReadMathClickListener implements View.OnClickListener {

    final ReadMathActivity activity;

    ReadMathClickListener(ReadMathActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // Acts only while the action bar is hidden. It clears barHidden before showing the bar and
        // notifying the activity.
        if (!activity.actionBar.isShowing()) {
            activity.barHidden = false;
            activity.actionBar.show();
            activity.onActionBarShown();
        }
    }

}
