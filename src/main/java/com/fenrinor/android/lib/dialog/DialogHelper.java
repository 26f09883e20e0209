package com.fenrinor.android.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogHelper {

    /**
     * Shows items as a list; the chosen row's position goes to listener.
     */
    public static void showListDialog(Context context, String[] items, final DialogItemListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemSelected(which);
                    }
                })
                .show();
    }

    /**
     * Shows view in a dialog. A null title or button text leaves that part out.
     */
    public static void showCustomDialog(Context context, String title, View view, String buttonText,
            DialogInterface.OnClickListener buttonListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(buttonText, buttonListener)
                .show();
    }

}
