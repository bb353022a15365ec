/*
 * Shows simple one-button AlertDialogs whose button just cancels the dialog.
 */
package com.seldedex.measarnote.utility;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.StringRes;

public class WarningUtil {
    /**
     * Used as the dialog's context, so it must be able to show a window, such as an Activity.
     */
    private final Context mContext;

    public WarningUtil(Context context) {
        mContext = context;
    }

    /**
     * Takes literal strings, while showErrorDialog takes string resource ids and also sets a
     * title.
     */
    public void showDialogMessage(String message, String positiveButtonText) {

        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, (dialog, which) -> dialog.cancel())
                .show();
    }

    public void showErrorDialog(@StringRes int title, @StringRes int message,
                                @StringRes int buttonText) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> dialog.cancel())
                .show();
    }


}
