/*
 * Gives typed access to the title image, title text and two body texts of one shop row, under a
 * ConstraintLayout root. inflate creates the row unattached, adds it to the parent only when
 * asked, and passes it to bind. bind resolves the four views in a fixed order and throws naming
 * the first missing id, so any returned binding holds all four.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.shop.R;

/**
 * Binding for view_shop_list_item: one shop row of the lists.
 */
public final class ViewShopListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewTitle;

  @NonNull
  public final TextView textViewBody1;

  @NonNull
  public final TextView textViewBody2;

  @NonNull
  public final TextView textViewTitle;

  private ViewShopListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView imageViewTitle, @NonNull TextView textViewBody1, @NonNull TextView textViewBody2, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewTitle = imageViewTitle;
    this.textViewBody1 = textViewBody1;
    this.textViewBody2 = textViewBody2;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row whose root has no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false means its layout params apply to the row, while attachToParent
    // alone decides whether the row is added.
    View root = inflater.inflate(R.layout.view_shop_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run image, body 1, body 2, title; if body 2 and the title are both missing, the
      // exception names text_view_body_2.
      id = R.id.image_view_title;
      ShapeableImageView imageViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_body_1;
      TextView textViewBody1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody1 == null) {
        break missingId;
      }

      id = R.id.text_view_body_2;
      TextView textViewBody2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody2 == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all four views were found, so a wrong root
      // type shows as ClassCastException and not as a missing id.
      return new ViewShopListItemBinding((ConstraintLayout) rootView, imageViewTitle, textViewBody1, textViewBody2, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
