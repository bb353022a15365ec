/*
 * Gives typed access to the RecyclerView of the multiple-image container layout, whose root is a
 * FrameLayout. Both inflate overloads inflate without attaching, optionally add the new root to
 * the parent, and pass it to bind. bind finds the recycler or throws naming its id.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

/**
 * Binding for view_shop_detail_image_container_multiple: the detail's row of several images.
 */
public final class ViewShopDetailImageContainerMultipleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  private ViewShopDetailImageContainerMultipleBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailImageContainerMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, so the
    // root has none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailImageContainerMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the parent's layout params on the root and leaves
    // attaching to the branch below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_shop_detail_image_container_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailImageContainerMultipleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast makes bind require a FrameLayout root; any other view type throws
      // ClassCastException even after the recycler was found.
      return new ViewShopDetailImageContainerMultipleBinding((FrameLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
