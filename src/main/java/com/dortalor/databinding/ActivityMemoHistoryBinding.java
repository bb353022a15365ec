/*
 * Gives typed access to the views of the memo history screen layout. These are a bottom navigation
 * bar, an app bar with a toolbar, a grid view, and a footer with a text view, all inside a
 * coordinator layout root. The fields are final and set once by the constructor. An instance comes
 * from inflating activity_memo_history through the inflate overloads or from wrapping an already
 * inflated root with bind. The overloads without a component fetch the default component and
 * forward to the one that takes it.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.dortalor.R;

public abstract class ActivityMemoHistoryBinding extends ViewDataBinding {
  @NonNull
  public final AHBottomNavigation ahBottomNavigation;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final GridView idGridViewMemoHistory;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final LinearLayout memoHistoryFooter;

  @NonNull
  public final TextView memoHistoryFooterText;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Subclasses locate each view and pass it in. Unlike the memo edit binding, no child binding is
   * registered here.
   */
  protected ActivityMemoHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AHBottomNavigation ahBottomNavigation, AppBarLayout appbar, GridView idGridViewMemoHistory,
      CoordinatorLayout mainContent, LinearLayout memoHistoryFooter,
      TextView memoHistoryFooterText, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ahBottomNavigation = ahBottomNavigation;
    this.appbar = appbar;
    this.idGridViewMemoHistory = idGridViewMemoHistory;
    this.mainContent = mainContent;
    this.memoHistoryFooter = memoHistoryFooter;
    this.memoHistoryFooterText = memoHistoryFooterText;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActivityMemoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMemoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated view.
    return ViewDataBinding.<ActivityMemoHistoryBinding>inflateInternal(inflater, R.layout.activity_memo_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMemoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMemoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ActivityMemoHistoryBinding>inflateInternal(inflater, R.layout.activity_memo_history, null, false, component);
  }

  public static ActivityMemoHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMemoHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_memo_history layout.
    return (ActivityMemoHistoryBinding)bind(component, view, R.layout.activity_memo_history);
  }
}
