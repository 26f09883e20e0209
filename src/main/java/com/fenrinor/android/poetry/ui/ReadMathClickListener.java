package com.fenrinor.android.poetry.ui;

import android.view.View;

class ReadMathClickListener implements View.OnClickListener {

    final ReadMathActivity activity;

    ReadMathClickListener(ReadMathActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // Acts only while the action bar is hidden. It clears hintHidden before showing the bar and
        // removing the floating icon.
        if (!activity.actionBar.isShowing()) {
            activity.hintHidden = false;
            activity.actionBar.show();
            activity.removeFloatingWindow();
        }
    }

}
