/*
 * Gives typed access to the title text and tag grid of one tag container, under a LinearLayout
 * root. inflate creates the root unattached, adds it to the parent only when asked, and passes it
 * to bind. bind finds the title and then the grid by id, and throws naming the first absent id.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.shop.view.NautilusShopDetailTagGridView;

/**
 * Binding for view_shop_detail_tag_container: one parent tag with its child tags.
 */
public final class ViewShopDetailTagContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Declared as the project's own NautilusShopDetailTagGridView, so the view with id view_tag_grid
   * must be of that class.
   */
  @NonNull
  public final NautilusShopDetailTagGridView viewTagGrid;

  private ViewShopDetailTagContainerBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewTitle, @NonNull NautilusShopDetailTagGridView viewTagGrid) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
    this.viewTagGrid = viewTagGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailTagContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailTagContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.view_shop_detail_tag_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailTagContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_tag_grid;
      // findChildViewById is generic, so assigning its result here casts it; a view with this id
      // but of another class throws ClassCastException.
      NautilusShopDetailTagGridView viewTagGrid = ViewBindings.findChildViewById(rootView, id);
      if (viewTagGrid == null) {
        break missingId;
      }

      return new ViewShopDetailTagContainerBinding((LinearLayout) rootView, textViewTitle, viewTagGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
