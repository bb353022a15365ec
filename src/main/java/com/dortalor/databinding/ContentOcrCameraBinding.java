/*
 * Gives typed access to the views of the content_ocr_camera layout: a texture view, two border
 * layouts, a progress bar and a relative layout named for progress. The OCR camera activity
 * binding holds an instance for its include. The static factories also let the layout be inflated
 * or bound on its own, and each resolves to the library with this layout id, using the default
 * component when none is given.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lv.imanara.module.codereader.AutoFitTextureView;
import com.dortalor.R;

public abstract class ContentOcrCameraBinding extends ViewDataBinding {
  public final LinearLayout ocrcameraLeftBorder;

  public final LinearLayout ocrcameraRightBorder;

  public final ProgressBar progress;

  public final RelativeLayout progressLayout;

  /**
   * Same field name as in the base code-capture binding, but a separate view from a different
   * layout.
   */
  public final AutoFitTextureView textureView;

  /**
   * Parameters follow alphabetical field order. The two LinearLayout borders share a type, so
   * swapping them would still compile but assign the wrong views.
   */
  protected ContentOcrCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ocrcameraLeftBorder, LinearLayout ocrcameraRightBorder, ProgressBar progress,
      RelativeLayout progressLayout, AutoFitTextureView textureView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ocrcameraLeftBorder = ocrcameraLeftBorder;
    this.ocrcameraRightBorder = ocrcameraRightBorder;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.textureView = textureView;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the returned view.
   */
  public static ContentOcrCameraBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentOcrCameraBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ContentOcrCameraBinding>inflateInternal(inflater, R.layout.content_ocr_camera, root, attachToRoot, component);
  }

  public static ContentOcrCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentOcrCameraBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is given, so the root view comes back detached.
    return ViewDataBinding.<ContentOcrCameraBinding>inflateInternal(inflater, R.layout.content_ocr_camera, null, false, component);
  }

  public static ContentOcrCameraBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentOcrCameraBinding bind(View view, Object component) {
    // The view must come from content_ocr_camera, because the library picks the concrete class by
    // that layout id.
    return (ContentOcrCameraBinding)bind(component, view, R.layout.content_ocr_camera);
  }
}
