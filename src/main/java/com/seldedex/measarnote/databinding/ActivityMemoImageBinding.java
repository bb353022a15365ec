/*
 * Holds typed references to the views of the activity_memo_image layout: an app bar, a content
 * FrameLayout, the root CoordinatorLayout, a Toolbar and a LinearLayout for toolbar buttons. The
 * fields are final and set once by the protected constructor. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_memo_image, and bind attaches to a view
 * tree that is already inflated. The forms without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.measarnote.R;

public abstract class ActivityMemoImageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout toolBarButtonView;

  /**
   * The view arguments are assigned in parameter order. A subclass must pass them in exactly this
   * order, because toolBar and toolBarButtonView follow mainContent.
   */
  protected ActivityMemoImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FrameLayout contentView, CoordinatorLayout mainContent, Toolbar toolBar,
      LinearLayout toolBarButtonView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.contentView = contentView;
    this.mainContent = mainContent;
    this.toolBar = toolBar;
    this.toolBarButtonView = toolBarButtonView;
  }

  @NonNull
  public static ActivityMemoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root supplies layout parameters. When attachToRoot is true, root also becomes the parent of
    // the inflated tree.
    return ViewDataBinding.<ActivityMemoImageBinding>inflateInternal(inflater, R.layout.activity_memo_image, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMemoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null root and false, so the tree is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<ActivityMemoImageBinding>inflateInternal(inflater, R.layout.activity_memo_image, null, false, bindingComponent);
  }

  public static ActivityMemoImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemoImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view being the root of a tree inflated from activity_memo_image.
    return (ActivityMemoImageBinding)bind(bindingComponent, view, R.layout.activity_memo_image);
  }
}
