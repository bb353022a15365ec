/*
 * Declares the view references of the memo image edit screen: a scroll view, a load progress bar,
 * the surface view that shows the memo image, the root relative layout, the nested binding of the
 * included memo editor, and a header and a footer view. Each field is final and is set once
 * through the protected constructor, which a generated subclass calls after locating each view.
 */
package com.seldedex.measarnote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_memo_image_edit.
 */
public abstract class FragmentMemoImageEditBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ScrollView editMemoView;

  @NonNull
  public final android.widget.ProgressBar imageLoadProgress;

  @NonNull
  public final com.seldedex.measarnote.edit.MeasARNoteSurfaceView memoImageView;

  @NonNull
  public final android.widget.RelativeLayout viewContent;

  @NonNull
  public final MemoViewEditBinding viewEditMemo;

  @NonNull
  public final com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView viewerFooter;

  @NonNull
  public final com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView viewerHeader;

  /**
   * _localFieldCount is how many observable slots the base class tracks; the subclass passes 1,
   * for the included binding.
   */
  protected FragmentMemoImageEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ScrollView editMemoView, android.widget.ProgressBar imageLoadProgress, com.seldedex.measarnote.edit.MeasARNoteSurfaceView memoImageView, android.widget.RelativeLayout viewContent, MemoViewEditBinding viewEditMemo, com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView viewerFooter, com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView viewerHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editMemoView = editMemoView;
    this.imageLoadProgress = imageLoadProgress;
    this.memoImageView = memoImageView;
    this.viewContent = viewContent;
    this.viewEditMemo = viewEditMemo;
    this.viewerFooter = viewerFooter;
    this.viewerHeader = viewerHeader;
  }
}
