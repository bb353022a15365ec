/*
 * Gives typed access to the address text and RecyclerView of the single-image container layout,
 * whose root is a LinearLayout. inflate creates the root unattached, adds it to the parent only on
 * request, and passes it to bind. bind resolves both views by id and, unless both are present,
 * throws naming the first missing id.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

/**
 * Binding for view_shop_detail_image_container_single: the detail's single image with the address.
 */
public final class ViewShopDetailImageContainerSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final RecyclerView recycler;

  private ViewShopDetailImageContainerSingleBinding(@NonNull LinearLayout rootView, @NonNull TextView addressText, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailImageContainerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailImageContainerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built from it; false stops the
    // inflater from adding the view and leaves that to the attachToParent branch.
    View root = inflater.inflate(R.layout.view_shop_detail_image_container_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailImageContainerSingleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // address_text is checked first, so a root lacking both views reports address_text and never
    // recycler.
    missingId: {
      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast then requires the root to be a LinearLayout, or
      // ClassCastException is thrown.
      return new ViewShopDetailImageContainerSingleBinding((LinearLayout) rootView, addressText, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
