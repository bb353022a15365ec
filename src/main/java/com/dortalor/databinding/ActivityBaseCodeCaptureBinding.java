/*
 * Gives typed access to the app bar, toolbar and texture view of the activity_base_code_capture
 * layout. Every static factory ends in the data-binding library, which inflates or walks that one
 * layout and returns the concrete subclass it maps to it. The views arrive once through the
 * constructor and stay fixed for the binding's life. Overloads without a component pass the
 * library's default component.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.lv.imanara.module.codereader.AutoFitTextureView;
import com.dortalor.R;

public abstract class ActivityBaseCodeCaptureBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final AutoFitTextureView textureView;

  public final Toolbar toolBar;

  /**
   * Views are taken in alphabetical field order; the three have different types, so passing them
   * out of order fails to compile.
   */
  protected ActivityBaseCodeCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AutoFitTextureView textureView, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.textureView = textureView;
    this.toolBar = toolBar;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the
   * returned root view itself.
   */
  public static ActivityBaseCodeCaptureBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseCodeCaptureBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityBaseCodeCaptureBinding>inflateInternal(inflater, R.layout.activity_base_code_capture, root, attachToRoot, component);
  }

  public static ActivityBaseCodeCaptureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseCodeCaptureBinding inflate(LayoutInflater inflater, Object component) {
    // Passes no parent and false, so the returned root view is detached and has no parent layout
    // parameters until the caller adds it.
    return ViewDataBinding.<ActivityBaseCodeCaptureBinding>inflateInternal(inflater, R.layout.activity_base_code_capture, null, false, component);
  }

  public static ActivityBaseCodeCaptureBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseCodeCaptureBinding bind(View view, Object component) {
    // Binds to a view tree already inflated from this same layout; the cast holds because the
    // library picks the subclass from the layout id.
    return (ActivityBaseCodeCaptureBinding)bind(component, view, R.layout.activity_base_code_capture);
  }
}
