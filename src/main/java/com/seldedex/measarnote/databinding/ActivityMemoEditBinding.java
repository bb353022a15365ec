/*
 * Holds typed references to the views of the activity_memo_edit layout. These include the app bar
 * and toolbar, the edit scroll view, a MeasARNoteViewPager, a MeasARNoteSurfaceView, a progress
 * bar, four button rows and a nested MemoViewEditBinding. Every field is final and set once by the
 * protected constructor, in the order of its parameters. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with R.layout.activity_memo_edit, and bind attaches to a view
 * tree that is already inflated. The forms without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.measarnote.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.MeasARNoteViewPager;
import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;

public abstract class ActivityMemoEditBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final LinearLayout appbarBase;

  @NonNull
  public final ScrollView editMemoView;

  /**
   * These are typed as the app's own view classes, so callers can use their methods without
   * casting.
   */
  @NonNull
  public final MeasARNoteViewPager idPagerMemo;

  @NonNull
  public final ProgressBar idProgressBarMemo;

  @NonNull
  public final MeasARNoteSurfaceView idSurfaceViewMemo;

  @NonNull
  public final RelativeLayout mainContent;

  /**
   * There are two pairs of button rows, upper and lower, each with a plain variant and an "edit"
   * variant. They are separate fields, so each row can be reached on its own.
   */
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

  /**
   * A nested binding rather than a view, typed MemoViewEditBinding. The views inside it are
   * reached through this object's own fields.
   */
  @NonNull
  public final MemoViewEditBinding viewEditMemo;

  /**
   * The parameter order must match the positional arguments the subclass passes. Two adjacent
   * LinearLayout parameters of the same type would silently swap if reordered.
   */
  protected ActivityMemoEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout appbar, LinearLayout appbarBase, ScrollView editMemoView,
      MeasARNoteViewPager idPagerMemo, ProgressBar idProgressBarMemo,
      MeasARNoteSurfaceView idSurfaceViewMemo, RelativeLayout mainContent,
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
  }

  @NonNull
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root supplies layout parameters. When attachToRoot is true, root also becomes the parent of
    // the inflated tree.
    return ViewDataBinding.<ActivityMemoEditBinding>inflateInternal(inflater, R.layout.activity_memo_edit, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null root and false, so the tree is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<ActivityMemoEditBinding>inflateInternal(inflater, R.layout.activity_memo_edit, null, false, bindingComponent);
  }

  public static ActivityMemoEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemoEditBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view being the root of a tree inflated from activity_memo_edit.
    return (ActivityMemoEditBinding)bind(bindingComponent, view, R.layout.activity_memo_edit);
  }
}
