package com.zalnoza.cursodeingles.app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an AlertDialog with an OK button that closes it.
 */
public class AlertDialogManager {

    private Context context;

    public AlertDialogManager(Context context) {
        this.context = context;
    }

    /**
     * The status picks the icon: true for success, false for failure.
     */
    public void showAlertDialog(String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
