/*
 * Holds the views of the AR measure header and footer and the activity the layout binds to. Twelve
 * view fields cover a single image and its layout, four image-and-frame pairs for close, undo,
 * redo and done, and multipleLayout and parentsLayout. A generated subclass fills each final field
 * once through the protected constructor and implements setActivity.
 */
package com.seldedex.measarnote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.ARMeasureActivity;

/**
 * Binding for include_ar_measure_header_footer: a single button, or the close, undo, redo and
 * done buttons, whose clicks go to the bound activity.
 */
public abstract class IncludeArMeasureHeaderFooterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView multipleCloseImageView;

  @NonNull
  public final FrameLayout multipleCloseLayout;

  @NonNull
  public final ImageView multipleDoneImageView;

  @NonNull
  public final FrameLayout multipleDoneLayout;

  @NonNull
  public final LinearLayout multipleLayout;

  @NonNull
  public final ImageView multipleRedoImageView;

  @NonNull
  public final FrameLayout multipleRedoLayout;

  @NonNull
  public final ImageView multipleUndoImageView;

  @NonNull
  public final FrameLayout multipleUndoLayout;

  @NonNull
  public final RelativeLayout parentsLayout;

  @NonNull
  public final ImageView singleImageView;

  @NonNull
  public final LinearLayout singleLayout;

  @Bindable
  protected ARMeasureActivity mActivity;

  /**
   * The twelve views follow the base arguments in the same alphabetical order as the fields.
   */
  protected IncludeArMeasureHeaderFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView multipleCloseImageView, FrameLayout multipleCloseLayout,
      ImageView multipleDoneImageView, FrameLayout multipleDoneLayout, LinearLayout multipleLayout,
      ImageView multipleRedoImageView, FrameLayout multipleRedoLayout,
      ImageView multipleUndoImageView, FrameLayout multipleUndoLayout, RelativeLayout parentsLayout,
      ImageView singleImageView, LinearLayout singleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.multipleCloseImageView = multipleCloseImageView;
    this.multipleCloseLayout = multipleCloseLayout;
    this.multipleDoneImageView = multipleDoneImageView;
    this.multipleDoneLayout = multipleDoneLayout;
    this.multipleLayout = multipleLayout;
    this.multipleRedoImageView = multipleRedoImageView;
    this.multipleRedoLayout = multipleRedoLayout;
    this.multipleUndoImageView = multipleUndoImageView;
    this.multipleUndoLayout = multipleUndoLayout;
    this.parentsLayout = parentsLayout;
    this.singleImageView = singleImageView;
    this.singleLayout = singleLayout;
  }

  /**
   * This is the only public way to give the layout its activity; null is allowed.
   */
  public abstract void setActivity(@Nullable ARMeasureActivity activity);
}
