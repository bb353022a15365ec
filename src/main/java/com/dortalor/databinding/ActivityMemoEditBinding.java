/*
 * Gives typed access to the views of the memo edit screen layout through final fields that are set
 * once in the constructor. An instance comes either from one of the inflate overloads, which
 * inflate activity_memo_edit and bind it, or from bind, which wraps a root view that is already
 * inflated. Each overload without a component argument fetches the default binding component and
 * forwards to the overload that takes one, so every path ends in inflateInternal or the base bind.
 * The included memo edit view is exposed as its own binding and registered as a child of this one.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.lv.imanara.module.sizewithmemo.SizeWithMemoViewPager;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView;
import com.dortalor.R;

public abstract class ActivityMemoEditBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout appbarBase;

  @NonNull
  public final ScrollView editMemoView;

  @NonNull
  public final SizeWithMemoViewPager idPagerMemo;

  @NonNull
  public final ProgressBar idProgressBarMemo;

  @NonNull
  public final SizeWithMemoSurfaceView idSurfaceViewMemo;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final LinearLayout memoEditEditLowerButtonLayout;

  @NonNull
  public final LinearLayout memoEditEditUpperButtonLayout;

  @NonNull
  public final FrameLayout memoEditLayout;

  @NonNull
  public final LinearLayout memoEditLowerButtonLayout;

  @NonNull
  public final LinearLayout memoEditUpperButtonLayout;

  @NonNull
  public final Toolbar menuEditToolBar;

  @NonNull
  public final TextView toolbarCloseButton;

  @NonNull
  public final MemoViewEditBinding viewEditMemo;

  /**
   * Only subclasses call this, after locating each view in the inflated hierarchy. The local field
   * count tells the base class how many observed child objects to track.
   */
  protected ActivityMemoEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, RelativeLayout appbarBase, ScrollView editMemoView,
      SizeWithMemoViewPager idPagerMemo, ProgressBar idProgressBarMemo,
      SizeWithMemoSurfaceView idSurfaceViewMemo, RelativeLayout mainContent,
      LinearLayout memoEditEditLowerButtonLayout, LinearLayout memoEditEditUpperButtonLayout,
      FrameLayout memoEditLayout, LinearLayout memoEditLowerButtonLayout,
      LinearLayout memoEditUpperButtonLayout, Toolbar menuEditToolBar, TextView toolbarCloseButton,
      MemoViewEditBinding viewEditMemo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.appbarBase = appbarBase;
    this.editMemoView = editMemoView;
    this.idPagerMemo = idPagerMemo;
    this.idProgressBarMemo = idProgressBarMemo;
    this.idSurfaceViewMemo = idSurfaceViewMemo;
    this.mainContent = mainContent;
    this.memoEditEditLowerButtonLayout = memoEditEditLowerButtonLayout;
    this.memoEditEditUpperButtonLayout = memoEditEditUpperButtonLayout;
    this.memoEditLayout = memoEditLayout;
    this.memoEditLowerButtonLayout = memoEditLowerButtonLayout;
    this.memoEditUpperButtonLayout = memoEditUpperButtonLayout;
    this.menuEditToolBar = menuEditToolBar;
    this.toolbarCloseButton = toolbarCloseButton;
    this.viewEditMemo = viewEditMemo;
    // Registers the included binding as contained, so its rebind requests are routed through this
    // binding and it is executed as part of this binding's pass.
    setContainedBinding(this.viewEditMemo);
  }

  @NonNull
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; when false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityMemoEditBinding>inflateInternal(inflater, R.layout.activity_memo_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the returned root has no parent layout parameters
    // until it is added to one.
    return ViewDataBinding.<ActivityMemoEditBinding>inflateInternal(inflater, R.layout.activity_memo_edit, null, false, component);
  }

  public static ActivityMemoEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMemoEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of an activity_memo_edit layout, since the base bind
    // builds the binding for that layout id.
    return (ActivityMemoEditBinding)bind(component, view, R.layout.activity_memo_edit);
  }
}
