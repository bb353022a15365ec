/*
 * Declares the two views of the memo image view layout, a load progress bar and the surface view
 * showing the image, which a generated subclass sets once through the protected constructor; no
 * observable fields or variables are declared.
 */
package com.seldedex.measarnote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_memo_image_view.
 */
public abstract class FragmentMemoImageViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar imageLoadProgress;

  @NonNull
  public final com.seldedex.measarnote.edit.MeasARNoteSurfaceView memoImageView;

  protected FragmentMemoImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ProgressBar imageLoadProgress, com.seldedex.measarnote.edit.MeasARNoteSurfaceView memoImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLoadProgress = imageLoadProgress;
    this.memoImageView = memoImageView;
  }
}
