/*
 * Gives typed access to one image of the multiple-image row: the ShapeableImageView child and the
 * FrameLayout root, which the layout also names with an id. inflate builds the root unattached,
 * optionally adds it to the parent, and passes it to bind. bind searches for the image by id and
 * throws naming image_view if it is absent. Otherwise it reuses the root for the container field
 * instead of searching for it.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.shop.R;

/**
 * Binding for view_shop_detail_image_multiple: one image of the row; shopDetailImageContainer is the root.
 */
public final class ViewShopDetailImageMultipleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Always the same object as rootView and getRoot(), since bind assigns the one cast root to both
   * fields.
   */
  @NonNull
  public final FrameLayout shopDetailImageContainer;

  private ViewShopDetailImageMultipleBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView imageView, @NonNull FrameLayout shopDetailImageContainer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.shopDetailImageContainer = shopDetailImageContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailImageMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailImageMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below rather than in the inflater, so the value returned here is the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.view_shop_detail_image_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailImageMultipleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The id is on the root itself, which the child lookup does not match.
      FrameLayout shopDetailImageContainer = (FrameLayout) rootView;

      return new ViewShopDetailImageMultipleBinding((FrameLayout) rootView, imageView, shopDetailImageContainer);
    }
    // Reached only when image_view is missing, the one id this method searches for, so the message
    // always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
