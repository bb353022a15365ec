/*
 * Binds a single tag entry, an ImageView and a TextView inside a ConstraintLayout root. inflate
 * builds the layout and delegates to bind. bind requires R.id.image_view_tag and
 * R.id.text_view_tag and throws with the name of the first one absent. The root is exposed twice,
 * through getRoot and as shopDetailTagContainer.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

public final class ViewShopDetailTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewTag;

  /**
   * The same object as rootView; bind takes it from the root rather than searching for it, since
   * findChildViewById only looks below the root.
   */
  @NonNull
  public final ConstraintLayout shopDetailTagContainer;

  @NonNull
  public final TextView textViewTag;

  private ViewShopDetailTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewTag, @NonNull ConstraintLayout shopDetailTagContainer,
      @NonNull TextView textViewTag) {
    this.rootView = rootView;
    this.imageViewTag = imageViewTag;
    this.shopDetailTagContainer = shopDetailTagContainer;
    this.textViewTag = textViewTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view equal to the layout root, which bind then casts
    // to ConstraintLayout.
    View root = inflater.inflate(R.layout.view_shop_detail_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailTagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_view_tag;
      ImageView imageViewTag = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTag == null) {
        break missingId;
      }

      // No lookup and no null check: this view is the root itself, so it cannot be missing, and id
      // is not updated for it.
      ConstraintLayout shopDetailTagContainer = (ConstraintLayout) rootView;

      // id is reassigned just before this search, so a missing text view is reported as
      // R.id.text_view_tag and not as the image id.
      id = R.id.text_view_tag;
      TextView textViewTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewTag == null) {
        break missingId;
      }

      return new ViewShopDetailTagBinding((ConstraintLayout) rootView, imageViewTag,
          shopDetailTagContainer, textViewTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
