/*
 * Binds the shop cell's merge layout, whose title, two body lines and image are added into a
 * parent that itself serves as the binding root. inflate fills the given parent and calls bind on
 * it. bind can also wrap a view that already holds those children. It throws NullPointerException
 * naming the first missing id.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.shop.R;

/**
 * Binding for shop_cell: NautilusShopCell (a merge layout: the cell is the root).
 */
public final class ShopCellBinding implements ViewBinding {
  /**
   * A plain View rather than a layout type, because the root is whatever container received the
   * merged views; bind applies no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView shopCellBody1;

  @NonNull
  public final TextView shopCellBody2;

  @NonNull
  public final ShapeableImageView shopCellImage;

  @NonNull
  public final TextView shopCellTitle;

  private ShopCellBinding(@NonNull View rootView, @NonNull TextView shopCellBody1, @NonNull TextView shopCellBody2, @NonNull ShapeableImageView shopCellImage, @NonNull TextView shopCellTitle) {
    this.rootView = rootView;
    this.shopCellBody1 = shopCellBody1;
    this.shopCellBody2 = shopCellBody2;
    this.shopCellImage = shopCellImage;
    this.shopCellTitle = shopCellTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopCellBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A merge layout: its views go straight into the parent, which is the root.
    inflater.inflate(R.layout.shop_cell, parent);
    // Binds the parent itself, since the merged views have no root of their own. Calling inflate
    // twice on one parent adds a second set of views.
    return bind(parent);
  }

  @NonNull
  public static ShopCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.shop_cell_body1;
      TextView shopCellBody1 = ViewBindings.findChildViewById(rootView, id);
      if (shopCellBody1 == null) {
        break missingId;
      }

      id = R.id.shop_cell_body2;
      TextView shopCellBody2 = ViewBindings.findChildViewById(rootView, id);
      if (shopCellBody2 == null) {
        break missingId;
      }

      id = R.id.shop_cell_image;
      ShapeableImageView shopCellImage = ViewBindings.findChildViewById(rootView, id);
      if (shopCellImage == null) {
        break missingId;
      }

      id = R.id.shop_cell_title;
      TextView shopCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopCellTitle == null) {
        break missingId;
      }

      return new ShopCellBinding(rootView, shopCellBody1, shopCellBody2, shopCellImage, shopCellTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
