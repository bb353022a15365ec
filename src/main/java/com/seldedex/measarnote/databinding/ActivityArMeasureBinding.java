/*
 * Holds typed references to the views of the activity_ar_measure layout: the status text, the
 * center target view, the progress bar and two nested header/footer bindings. All of these are
 * final fields set once in the constructor. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_ar_measure, while bind attaches to a view
 * tree that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.R;

public abstract class ActivityArMeasureBinding extends ViewDataBinding {
  @NonNull
  public final TextView arStatusTextView;

  @NonNull
  public final View centerTargetView;

  /**
   * headerLayout and footerLayout share the type IncludeArMeasureHeaderFooterBinding. Their inner
   * views are reached through these bindings, not as direct fields here.
   */
  @NonNull
  public final IncludeArMeasureHeaderFooterBinding footerLayout;

  @NonNull
  public final IncludeArMeasureHeaderFooterBinding headerLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * _localFieldCount is passed straight to the base class. It tells the base how many observed
   * local fields the concrete subclass tracks.
   */
  protected ActivityArMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView arStatusTextView, View centerTargetView,
      IncludeArMeasureHeaderFooterBinding footerLayout,
      IncludeArMeasureHeaderFooterBinding headerLayout, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arStatusTextView = arStatusTextView;
    this.centerTargetView = centerTargetView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root supplies layout parameters. When attachToRoot is true, root also becomes the parent of
    // the inflated tree.
    return ViewDataBinding.<ActivityArMeasureBinding>inflateInternal(inflater, R.layout.activity_ar_measure, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null root and false, so the tree is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<ActivityArMeasureBinding>inflateInternal(inflater, R.layout.activity_ar_measure, null, false, bindingComponent);
  }

  public static ActivityArMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityArMeasureBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on view being the root of a tree inflated from activity_ar_measure.
    return (ActivityArMeasureBinding)bind(bindingComponent, view, R.layout.activity_ar_measure);
  }
}
