/*
 * Declares the typed binding for the image-editor header/footer layout, whose only view is its
 * root, exposed as headerFooterContainer. Callers get an instance by inflating the layout through
 * one of the inflate overloads or by wrapping an already inflated view with bind. Each overload
 * without a component argument fills in the data-binding default component and forwards to the
 * overload that takes one.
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
import com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView;

public abstract class ViewMemoImageEditorHeaderFooterBinding extends ViewDataBinding {
    @NonNull
    public final MemoImageEditHeaderFooterView headerFooterContainer;

    protected ViewMemoImageEditorHeaderFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MemoImageEditHeaderFooterView headerFooterContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerFooterContainer = headerFooterContainer;
    }
    @NonNull
    public static ViewMemoImageEditorHeaderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewMemoImageEditorHeaderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates view_memo_image_editor_header_footer with root as the parent; when attachToRoot
        // is false, the parent only supplies layout parameters and the caller must add the
        // returned view itself.
        return (ViewMemoImageEditorHeaderFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_memo_image_editor_header_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewMemoImageEditorHeaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewMemoImageEditorHeaderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes no parent and attachToRoot false, so the returned root view is detached and gets
        // no layout parameters from a container.
        return (ViewMemoImageEditorHeaderFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_memo_image_editor_header_footer, null, false, bindingComponent);
    }
    public static ViewMemoImageEditorHeaderFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewMemoImageEditorHeaderFooterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up the binding for a view already inflated from this layout instead of inflating a
        // new one.
        return (ViewMemoImageEditorHeaderFooterBinding)bind(bindingComponent, view, R.layout.view_memo_image_editor_header_footer);
    }
}
