/*
 * Gives typed access to the views of the activity_ocr_camera layout: a flash image button, a
 * floating action button and a toolbar. At ocrCameraLayout it also holds a whole nested binding
 * for the included camera content, not a single view. Every static factory resolves to the
 * library's inflate or bind with this layout id, using the default component when none is passed.
 * The library returns the matching concrete subclass.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortalor.R;

public abstract class ActivityOcrCameraBinding extends ViewDataBinding {
  public final ImageButton buttonFlash;

  public final FloatingActionButton fab;

  /**
   * Child binding for the included layout. The texture view and progress views are reached through
   * it, not directly from this class.
   */
  public final ContentOcrCameraBinding ocrCameraLayout;

  public final Toolbar toolBar;

  /**
   * Arguments follow alphabetical field order, which the subclass must keep when it casts and
   * passes its mapped slots.
   */
  protected ActivityOcrCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonFlash, FloatingActionButton fab, ContentOcrCameraBinding ocrCameraLayout,
      Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFlash = buttonFlash;
    this.fab = fab;
    this.ocrCameraLayout = ocrCameraLayout;
    this.toolBar = toolBar;
  }

  public static ActivityOcrCameraBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOcrCameraBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, root only lends layout parameters and the caller must add the
    // returned view.
    return ViewDataBinding.<ActivityOcrCameraBinding>inflateInternal(inflater, R.layout.activity_ocr_camera, root, attachToRoot, component);
  }

  public static ActivityOcrCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOcrCameraBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivityOcrCameraBinding>inflateInternal(inflater, R.layout.activity_ocr_camera, null, false, component);
  }

  public static ActivityOcrCameraBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOcrCameraBinding bind(View view, Object component) {
    // Only valid for a tree inflated from activity_ocr_camera; the library chooses the subclass by
    // that layout id.
    return (ActivityOcrCameraBinding)bind(component, view, R.layout.activity_ocr_camera);
  }
}
