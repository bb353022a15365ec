/*
 * Shows a one-button alert dialog on the stored context. The message becomes the body, the second
 * argument labels the button, and pressing that button cancels the dialog.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.app.AlertDialog;
import android.content.Context;

public class WarningUtil {
    private final Context mContext;

    public WarningUtil(Context ctx) {
        mContext = ctx;
    }

    public void showDialogMessage(String message, String warning) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message).setPositiveButton(warning,
                (OnDialogInterface, id) -> {
                    // Close the dialog
                    OnDialogInterface.cancel();
                });
        // show() both builds the dialog and displays it, so the caller needs no further step.
        builder.show();
    }
}
