/*
 * Declares the views of the top-level memo image viewer layout: a view pager for the images, the
 * root linear layout, and a header and a footer view from the viewer package. A generated subclass
 * sets each final field once through the protected constructor and passes 0 observable fields.
 */
package com.seldedex.measarnote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_memo_image_view_top.
 */
public abstract class FragmentMemoImageViewTopBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager.widget.ViewPager imagePager;

  @NonNull
  public final android.widget.LinearLayout viewContent;

  @NonNull
  public final com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView viewerFooter;

  @NonNull
  public final com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView viewerHeader;

  protected FragmentMemoImageViewTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.viewpager.widget.ViewPager imagePager, android.widget.LinearLayout viewContent, com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView viewerFooter, com.seldedex.measarnote.viewer.MemoImageViewerHeaderFooterView viewerHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imagePager = imagePager;
    this.viewContent = viewContent;
    this.viewerFooter = viewerFooter;
    this.viewerHeader = viewerHeader;
  }
}
