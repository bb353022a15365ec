/*
 * Wraps either a Material Snackbar or a platform Toast behind one makeText and show pair, so
 * callers need not know which one is used. makeText picks a Snackbar when a view is given, or when
 * the context is an MAActivity whose getSnackBarParent is non-null, and falls back to a Toast
 * otherwise; each instance holds exactly one of the two. toMultipleLineSnackbar can be chained
 * before show.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.garvafen.R;

public class MAToast {

    private final Snackbar mSnackbar;
    private final Toast mToast;

    /**
     * These are this class's own codes, not the Snackbar or Toast constants; makeText maps only 1
     * to short, and every other value, including the platform's Toast.LENGTH_SHORT of 0, becomes
     * long.
     */
    public static final int LENGTH_SHORT = 1;
    public static final int LENGTH_LONG = 2;

    private MAToast(Snackbar snackbar) {
        mSnackbar = snackbar;
        mToast = null;
    }

    private MAToast(Toast toast) {
        mSnackbar = null;
        mToast = toast;
    }

    /**
     * 普通のToast or CoordinatorLayoutにSnackbar
     */
    public static MAToast makeText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration, null);
    }

    /**
     * 対象Viewが指定された場合、そのViewにSnackbar
     * 指定されなかった場合、コンテキストがMAActivityでgetSnackBarParentが取得できる場合はSnackbar
     * それ以外はToast
     */
    public static MAToast makeText(Context context, CharSequence text, int duration, View view) {

        // An explicit view wins over the context, and the context is not checked on this path, so
        // a null context is accepted here.
        if (view != null) {
            if (LENGTH_SHORT == duration) {
                return new MAToast(Snackbar.make(view, text, Snackbar.LENGTH_SHORT));
            } else {
                return new MAToast(Snackbar.make(view, text, Snackbar.LENGTH_LONG));
            }
        }

        if (context == null) {
            throw new RuntimeException();
        }
        if (context instanceof MAActivity) {
            final MAActivity maActivity = (MAActivity) context;
            if (maActivity.getSnackBarParent() != null) {
                if (LENGTH_SHORT == duration) {
                    return new MAToast(Snackbar.make(maActivity.getSnackBarParent(), text, Snackbar.LENGTH_SHORT));
                } else {
                    return new MAToast(Snackbar.make(maActivity.getSnackBarParent(), text, Snackbar.LENGTH_LONG));
                }
            }
        }
        int newDuration = Toast.LENGTH_SHORT;
        if (LENGTH_SHORT == duration) {
            newDuration = Toast.LENGTH_SHORT;
        } else {
            newDuration = Toast.LENGTH_LONG;
        }
        return new MAToast(Toast.makeText(context, text, newDuration));
    }

    /**
     * Snackbarの場合のみ有効
     */
    public MAToast toMultipleLineSnackbar() {
        if (mSnackbar != null) {
            // Lifts the line limit and the ellipsizing of the Snackbar's message TextView so long
            // text wraps; a Toast-backed instance is returned unchanged.
            final TextView textView = mSnackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
        }
        return this;
    }

    public void show() {
        if (mSnackbar != null) {
            mSnackbar.show();
        } else if (mToast != null) {
            mToast.show();
        }
    }
}
