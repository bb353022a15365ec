/*
 * Binds the near-shop list cell layout to typed references for its two text views. `inflate`
 * builds the view tree from the layout resource, optionally adds it to a parent, and passes it to
 * `bind`. `bind` looks up each child by id and wraps them, together with the root `LinearLayout`,
 * in an instance that `getRoot` exposes.
 */
package com.seldedex.fultontest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.fultontest.R;

public final class FultonNearShopListCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textDistance;

  @NonNull
  public final AppCompatTextView textShopName;

  private FultonNearShopListCellBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textDistance, @NonNull AppCompatTextView textShopName) {
    this.rootView = rootView;
    this.textDistance = textDistance;
    this.textShopName = textShopName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FultonNearShopListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FultonNearShopListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached here, even when `parent` is given; `parent` only supplies
    // layout params. Attaching is done separately below, so `root` is always the inflated view
    // itself and not the parent.
    View root = inflater.inflate(R.layout.fulton_near_shop_list_cell, parent, false);
    // When `attachToParent` is true, `parent` must be non-null, or `addView` throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FultonNearShopListCellBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves the labeled block with `id` still holding the id that was just
    // tried. The code after the block can therefore name exactly the first missing view, e.g.
    // `text_shop_name` when only that one is absent.
    missingId: {
      id = R.id.text_distance;
      AppCompatTextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.text_shop_name;
      AppCompatTextView textShopName = ViewBindings.findChildViewById(rootView, id);
      if (textShopName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a `LinearLayout`; any other root type fails here
      // with a `ClassCastException`.
      return new FultonNearShopListCellBinding((LinearLayout) rootView, textDistance, textShopName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
