package com.fenrinor.android.lib.dialog;

/**
 * Told which row of a list dialog was chosen.
 */
public interface DialogItemListener {

    void onItemSelected(int position);

}
