/*
 * Gives typed access to the two views of the memo edit button layout: an image button and the
 * relative layout at the root. Both are final fields set once in the constructor. An instance
 * comes from inflating memo_edit_button_layout through the inflate overloads or from wrapping an
 * already inflated root with bind. Each overload without a component fetches the default binding
 * component and forwards to the one that takes it.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortalor.R;

public abstract class MemoEditButtonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton memoEditButton;

  @NonNull
  public final RelativeLayout memoEditButtonLayout;

  /**
   * Subclasses find both views in the inflated hierarchy and pass them in, along with the count of
   * observed fields.
   */
  protected MemoEditButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton memoEditButton, RelativeLayout memoEditButtonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memoEditButton = memoEditButton;
    this.memoEditButtonLayout = memoEditButtonLayout;
  }

  @NonNull
  public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is true, the inflated layout is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MemoEditButtonLayoutBinding>inflateInternal(inflater, R.layout.memo_edit_button_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout parameters apply.
    return ViewDataBinding.<MemoEditButtonLayoutBinding>inflateInternal(inflater, R.layout.memo_edit_button_layout, null, false, component);
  }

  public static MemoEditButtonLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static MemoEditButtonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a memo_edit_button_layout layout.
    return (MemoEditButtonLayoutBinding)bind(component, view, R.layout.memo_edit_button_layout);
  }
}
