/*
 * Gives typed access to the views of a shop's map info window: a LinearLayout root with a title
 * text, a body text, an arrow image and a RecyclerView for the shop's tags. Callers either inflate
 * the layout or bind a view that already exists, then fill the two TextViews and give the recycler
 * an adapter. bind checks the four children in a fixed order and stops at the first one that is
 * missing.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

/**
 * Binding for view_tagged_shop_info_window: the map info window of a shop with its tags.
 */
public final class ViewTaggedShopInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewArrow;

  /**
   * A RecyclerView shows no rows until a caller sets an adapter on it; this holder sets none.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewTitle;

  private ViewTaggedShopInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewArrow, @NonNull RecyclerView recycler, @NonNull TextView textViewBody, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewArrow = imageViewArrow;
    this.recycler = recycler;
    this.textViewBody = textViewBody;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTaggedShopInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTaggedShopInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. With attachToParent true the view is added through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_tagged_shop_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTaggedShopInfoWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order arrow, recycler, body, title, and the block is left at the first
    // null. If both body and title are missing, the error names text_view_body only.
    missingId: {
      id = R.id.image_view_arrow;
      ImageView imageViewArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_view_body;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new ViewTaggedShopInfoWindowBinding((LinearLayout) rootView, imageViewArrow, recycler, textViewBody, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
