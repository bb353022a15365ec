/*
 * Wraps a horizontal ProgressDialog that the user cannot cancel. Callers show it, call proceed
 * once for each finished unit of work to add the fixed step, then hide it. With max 100 and step
 * 20, five proceed calls fill the bar.
 */
package com.lv.imanara.core.model.view.component;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A horizontal progress dialog that advances by a fixed step on each proceed().
 */
public class LVProgressDialog {
    private final ProgressDialog mDialog;
    private final int mStep;

    public LVProgressDialog(Context context, String title, String message, int max, int step) {
        mDialog = new ProgressDialog(context);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        mDialog.setMax(max);
        mDialog.setCancelable(false);
        mStep = step;
    }

    public void show() {
        mDialog.show();
    }

    public void proceed() {
        mDialog.incrementProgressBy(mStep);
    }

    public void hide() {
        mDialog.dismiss();
    }
}
