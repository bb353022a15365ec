/*
 * Binds the merge layout of the filtered column: a header TextView, a RecyclerView of labels and a
 * reset TextView, all placed directly in a caller-supplied parent. inflate merges the layout into
 * that parent and binds the parent. bind checks the three ids in turn and throws
 * NullPointerException with the first missing id's resource name. A returned binding therefore
 * always has all three views.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

/**
 * Binding for shop_filtered_column: NautilusShopFilteredColumn (a merge layout).
 */
public final class ShopFilteredColumnBinding implements ViewBinding {
  /**
   * The parent the layout was merged into, as given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView shopFilteredColumnHeader;

  @NonNull
  public final RecyclerView shopFilteredColumnLabels;

  @NonNull
  public final TextView shopFilteredColumnReset;

  private ShopFilteredColumnBinding(@NonNull View rootView, @NonNull TextView shopFilteredColumnHeader, @NonNull RecyclerView shopFilteredColumnLabels, @NonNull TextView shopFilteredColumnReset) {
    this.rootView = rootView;
    this.shopFilteredColumnHeader = shopFilteredColumnHeader;
    this.shopFilteredColumnLabels = shopFilteredColumnLabels;
    this.shopFilteredColumnReset = shopFilteredColumnReset;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopFilteredColumnBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects null explicitly because merge inflation needs a parent to receive the views, and the
    // annotation alone does not stop a null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A merge layout: its views go straight into the parent, which is the root.
    inflater.inflate(R.layout.shop_filtered_column, parent);
    // The lookup runs on the parent. Because the views were just added to it, each id is searched
    // among all of the parent's children.
    return bind(parent);
  }

  @NonNull
  public static ShopFilteredColumnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.shop_filtered_column_header;
      TextView shopFilteredColumnHeader = ViewBindings.findChildViewById(rootView, id);
      if (shopFilteredColumnHeader == null) {
        break missingId;
      }

      id = R.id.shop_filtered_column_labels;
      RecyclerView shopFilteredColumnLabels = ViewBindings.findChildViewById(rootView, id);
      if (shopFilteredColumnLabels == null) {
        break missingId;
      }

      id = R.id.shop_filtered_column_reset;
      TextView shopFilteredColumnReset = ViewBindings.findChildViewById(rootView, id);
      if (shopFilteredColumnReset == null) {
        break missingId;
      }

      return new ShopFilteredColumnBinding(rootView, shopFilteredColumnHeader, shopFilteredColumnLabels, shopFilteredColumnReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
