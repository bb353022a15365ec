/*
 * Gives typed access to the favourite checkbox and shop name of the name header used with a single
 * image, under a ConstraintLayout root; unlike the multiple-image header it binds no address view.
 * inflate creates the root unattached, adds it to the parent on request, and calls bind. bind
 * finds the checkbox and then the name, and throws naming the first absent id.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

/**
 * Binding for view_shop_detail_name_single_image: the name with favourite check.
 */
public final class ViewShopDetailNameSingleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxFavorite;

  @NonNull
  public final TextView textViewShopName;

  private ViewShopDetailNameSingleImageBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkboxFavorite, @NonNull TextView textViewShopName) {
    this.rootView = rootView;
    this.checkboxFavorite = checkboxFavorite;
    this.textViewShopName = textViewShopName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailNameSingleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailNameSingleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root rather than the parent, which is what bind needs
    // as its root.
    View root = inflater.inflate(R.layout.view_shop_detail_name_single_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailNameSingleImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root lacking both views reports checkbox_favorite, since that id is checked first.
      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.text_view_shop_name;
      TextView textViewShopName = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, matching the type that getRoot() returns.
      return new ViewShopDetailNameSingleImageBinding((ConstraintLayout) rootView, checkboxFavorite, textViewShopName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers catching this NullPointerException see the resource name in its message, not the int
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
