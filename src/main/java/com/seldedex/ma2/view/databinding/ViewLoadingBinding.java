/*
 * Binds the view_loading layout, whose views are inflated straight into a given parent, so that
 * parent becomes the binding's root. `inflate` attaches the views and then calls `bind`, which
 * looks up the progress indicator and the text by id under the root. `bind` throws
 * NullPointerException naming the first missing id. The constructor is private, so instances come
 * only from `inflate` or `bind`.
 */
package com.seldedex.ma2.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.seldedex.ma2.view.R;

/**
 * Binding of the merge layout view_loading (progress indicator and text), in the form of the
 * view-binding classes beside it.
 */
public final class ViewLoadingBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CircularProgressIndicator viewProgressLoading;

    @NonNull
    public final AppCompatTextView viewTextLoading;

    private ViewLoadingBinding(@NonNull View rootView, @NonNull CircularProgressIndicator viewProgressLoading,
            @NonNull AppCompatTextView viewTextLoading) {
        this.rootView = rootView;
        this.viewProgressLoading = viewProgressLoading;
        this.viewTextLoading = viewTextLoading;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Java callers can still pass null despite @NonNull. This makes the failure a
        // NullPointerException with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent and no attach flag, the layout's views are added to the parent,
        // so the parent is bound as the root.
        inflater.inflate(R.layout.view_loading, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewLoadingBinding bind(@NonNull View rootView) {
        // `id` always holds the id currently being looked up. If the progress indicator is
        // missing, the error names view_progress_loading; if only the text is missing, it names
        // view_text_loading.
        int id = R.id.view_progress_loading;
        CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
        if (progress != null) {
            id = R.id.view_text_loading;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                return new ViewLoadingBinding(rootView, progress, text);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
