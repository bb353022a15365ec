/*
 * Holds typed references to the views of the activity_memo_list layout: an app bar, a
 * MemoListFooterView, a GridView for memo history, the root CoordinatorLayout, a Toolbar and a
 * toolbar button row. Each field is final and set once by the protected constructor. The inflate
 * overloads all end in ViewDataBinding.inflateInternal with R.layout.activity_memo_list, and bind
 * attaches to a view tree that is already inflated. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.measarnote.R;
import com.seldedex.measarnote.list.MemoListFooterView;

public abstract class ActivityMemoListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  /**
   * footerView is typed as the app's MemoListFooterView, so its own methods are available without
   * a cast.
   */
  @NonNull
  public final MemoListFooterView footerView;

  @NonNull
  public final GridView idGridViewMemoHistory;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout toolBarButtonView;

  /**
   * The views are assigned in parameter order. A subclass must supply them in exactly this
   * sequence, with footerView second and idGridViewMemoHistory third.
   */
  protected ActivityMemoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, MemoListFooterView footerView, GridView idGridViewMemoHistory,
      CoordinatorLayout mainContent, Toolbar toolBar, LinearLayout toolBarButtonView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.footerView = footerView;
    this.idGridViewMemoHistory = idGridViewMemoHistory;
    this.mainContent = mainContent;
    this.toolBar = toolBar;
    this.toolBarButtonView = toolBarButtonView;
  }

  @NonNull
  public static ActivityMemoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root supplies layout parameters. When attachToRoot is true, root also becomes the parent of
    // the inflated tree.
    return ViewDataBinding.<ActivityMemoListBinding>inflateInternal(inflater, R.layout.activity_memo_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMemoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null root and false, so the tree is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<ActivityMemoListBinding>inflateInternal(inflater, R.layout.activity_memo_list, null, false, bindingComponent);
  }

  public static ActivityMemoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemoListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view being the root of a tree inflated from activity_memo_list.
    return (ActivityMemoListBinding)bind(bindingComponent, view, R.layout.activity_memo_list);
  }
}
