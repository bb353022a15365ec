/*
 * Gives typed access to the views of a favourite-shop list item whose root is a FrameLayout. Those
 * views are a MaterialCardView button, a Guideline, the shop image, an info ConstraintLayout and
 * the shop-name text. inflate builds the view tree and hands it to bind, which looks up the five
 * children in a fixed order and constructs the binding only once every one is found. The binding
 * holds only these references and keeps no other state.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seldedex.ma2.R;

public final class ItemFavoriteShopViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView buttonShowLeaflet;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageShop;

  @NonNull
  public final ConstraintLayout layoutShopInfo;

  @NonNull
  public final AppCompatTextView textShopName;

  /**
   * Private, so every instance comes from bind, which guarantees that each argument was found and
   * is non-null.
   */
  private ItemFavoriteShopViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView buttonShowLeaflet, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imageShop, @NonNull ConstraintLayout layoutShopInfo,
      @NonNull AppCompatTextView textShopName) {
    this.rootView = rootView;
    this.buttonShowLeaflet = buttonShowLeaflet;
    this.guideline = guideline;
    this.imageShop = imageShop;
    this.layoutShopInfo = layoutShopInfo;
    this.textShopName = textShopName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteShopViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteShopViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_favorite_shop_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteShopViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order written and the first missing one ends the search. If
    // image_shop and text_shop_name are both absent, id holds R.id.image_shop at the break, so
    // only that name appears in the message.
    missingId: {
      id = R.id.button_show_leaflet;
      MaterialCardView buttonShowLeaflet = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowLeaflet == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_shop;
      AppCompatImageView imageShop = ViewBindings.findChildViewById(rootView, id);
      if (imageShop == null) {
        break missingId;
      }

      id = R.id.layout_shop_info;
      ConstraintLayout layoutShopInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutShopInfo == null) {
        break missingId;
      }

      id = R.id.text_shop_name;
      AppCompatTextView textShopName = ViewBindings.findChildViewById(rootView, id);
      if (textShopName == null) {
        break missingId;
      }

      return new ItemFavoriteShopViewHolderBinding((FrameLayout) rootView, buttonShowLeaflet,
          guideline, imageShop, layoutShopInfo, textShopName);
    }
    // getResourceName turns the int id into its full name, such as <package>:id/guideline, to give
    // a readable message. It runs only after a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
