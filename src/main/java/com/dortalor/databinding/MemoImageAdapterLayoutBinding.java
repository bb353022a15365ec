/*
 * Gives typed access to four views of the memo image adapter layout: a linear layout, an image
 * view, a progress bar, and a relative layout. All four are final fields set once in the
 * constructor. An instance comes from inflating memo_image_adapter_layout through one of the
 * inflate overloads or from wrapping an already inflated root with bind. Each overload without a
 * component argument fetches the default binding component and forwards to the overload that takes
 * one, so every path ends in inflateInternal or the base bind for that layout id.
 */
package com.dortalor.databinding;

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

import com.dortalor.R;

public abstract class MemoImageAdapterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout idActionViewGridAdapter;

  @NonNull
  public final ImageView idImageViewGridAdapter;

  @NonNull
  public final ProgressBar idProgressBarGridAdapter;

  @NonNull
  public final RelativeLayout idViewGridAdapter;

  /**
   * Subclasses locate the four views in the inflated hierarchy and pass them in with the count of
   * observed fields.
   */
  protected MemoImageAdapterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout idActionViewGridAdapter, ImageView idImageViewGridAdapter,
      ProgressBar idProgressBarGridAdapter, RelativeLayout idViewGridAdapter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idActionViewGridAdapter = idActionViewGridAdapter;
    this.idImageViewGridAdapter = idImageViewGridAdapter;
    this.idProgressBarGridAdapter = idProgressBarGridAdapter;
    this.idViewGridAdapter = idViewGridAdapter;
  }

  @NonNull
  public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<MemoImageAdapterLayoutBinding>inflateInternal(inflater, R.layout.memo_image_adapter_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static MemoImageAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no parent layout parameters until it is added to one.
    return ViewDataBinding.<MemoImageAdapterLayoutBinding>inflateInternal(inflater, R.layout.memo_image_adapter_layout, null, false, component);
  }

  public static MemoImageAdapterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static MemoImageAdapterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a memo_image_adapter_layout layout.
    return (MemoImageAdapterLayoutBinding)bind(component, view, R.layout.memo_image_adapter_layout);
  }
}
