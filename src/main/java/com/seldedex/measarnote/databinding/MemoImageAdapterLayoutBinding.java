/*
 * Gives typed access to the five views of the memo image adapter layout: the container
 * RelativeLayout, an image view, a progress bar, an action LinearLayout and an action image view.
 * Static factories either inflate memo_image_adapter_layout, with or without a parent and attach
 * flag, or bind a view already inflated from it. Each overload that lacks a component argument
 * forwards DataBindingUtil's default component to the deprecated overload that accepts one.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MemoImageAdapterLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView actionImageView;
    @NonNull
    public final LinearLayout idActionViewGridAdapter;
    @NonNull
    public final ImageView idImageViewGridAdapter;
    @NonNull
    public final ProgressBar idProgressBarGridAdapter;
    @NonNull
    public final RelativeLayout idViewGridAdapter;
    /**
     * Stores each located view as given. Subclasses must pass the views in this parameter order,
     * which differs from their slot order in the bindings array.
     */
    protected MemoImageAdapterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionImageView, LinearLayout idActionViewGridAdapter, ImageView idImageViewGridAdapter, ProgressBar idProgressBarGridAdapter, RelativeLayout idViewGridAdapter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionImageView = actionImageView;
        this.idActionViewGridAdapter = idActionViewGridAdapter;
        this.idImageViewGridAdapter = idImageViewGridAdapter;
        this.idProgressBarGridAdapter = idProgressBarGridAdapter;
        this.idViewGridAdapter = idViewGridAdapter;
    }
    @NonNull
    public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root still supplies layout params, but the inflated view is not
        // added to it.
        return (MemoImageAdapterLayoutBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.memo_image_adapter_layout, root, attachToRoot, component);
    }
    @NonNull
    public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, so the caller adds the returned root view
        // itself.
        return (MemoImageAdapterLayoutBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.memo_image_adapter_layout, null, false, component);
    }
    public static MemoImageAdapterLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MemoImageAdapterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for this layout id on the given view and narrows it to
        // this type.
        return (MemoImageAdapterLayoutBinding)bind(component, view, com.seldedex.measarnote.R.layout.memo_image_adapter_layout);
    }
}
