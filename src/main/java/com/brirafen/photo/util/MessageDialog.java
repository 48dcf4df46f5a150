/*
 * Builds and shows alert dialogs for an activity. One is a plain message with an OK button. The
 * other is an exit prompt whose buttons either rate the app through AppLinks or finish the
 * activity.
 */
package com.brirafen.photo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MessageDialog {

    public void showMessage(Activity activity, String title, String message) {
        // With a null listener, OK only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Rate opens the store page, Exit finishes the activity; cancelable says whether Back may
     * close the dialog.
     */
    public void showExitDialog(final Activity activity, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Rating leaves the activity open and opens the store page for the
                        // activity's own package.
                        new AppLinks().openStorePage(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button finishes the activity; cancelling the dialog leaves it
                        // running.
                        activity.finish();
                    }
                }).show();
    }
}
