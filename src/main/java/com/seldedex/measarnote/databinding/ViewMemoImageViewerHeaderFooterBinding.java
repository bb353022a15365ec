/*
 * Declares the typed binding for the image-viewer header/footer layout, exposing its single root
 * view as headerFooterContainer. An instance comes either from inflating
 * view_memo_image_viewer_header_footer through an inflate overload or from wrapping an existing
 * view with bind. The overloads without a component argument pass the data-binding default
 * component on to the overload that takes one.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView;

public abstract class ViewMemoImageViewerHeaderFooterBinding extends ViewDataBinding {
    @NonNull
    public final MemoImageViewerHeaderFooterView headerFooterContainer;

    protected ViewMemoImageViewerHeaderFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MemoImageViewerHeaderFooterView headerFooterContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerFooterContainer = headerFooterContainer;
    }
    @NonNull
    public static ViewMemoImageViewerHeaderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewMemoImageViewerHeaderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only provides layout parameters and the caller attaches
        // the returned view; with true, the view is added to root during inflation.
        return (ViewMemoImageViewerHeaderFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_memo_image_viewer_header_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewMemoImageViewerHeaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewMemoImageViewerHeaderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root view comes back unattached and without container
        // layout parameters.
        return (ViewMemoImageViewerHeaderFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_memo_image_viewer_header_footer, null, false, bindingComponent);
    }
    public static ViewMemoImageViewerHeaderFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewMemoImageViewerHeaderFooterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Returns the binding for a view that was already inflated from this layout; nothing new
        // is inflated.
        return (ViewMemoImageViewerHeaderFooterBinding)bind(bindingComponent, view, R.layout.view_memo_image_viewer_header_footer);
    }
}
