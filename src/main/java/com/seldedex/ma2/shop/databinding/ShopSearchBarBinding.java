/*
 * Gives typed access to the five views of the search bar layout, which is a merge layout and so
 * has no root view of its own. inflate pours the layout's children straight into a required parent
 * and then hands that parent to bind, which makes the parent the binding's root. bind looks each
 * view up by id beneath the root in a fixed order. It either builds the binding with all five
 * views or throws a NullPointerException naming the first id it could not find. Every field is
 * final and is set once by the private constructor.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.shop.R;

/**
 * Binding for shop_search_bar: NautilusShopSearchBar (a merge layout).
 */
public final class ShopSearchBarBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view was given to bind, and not a view from the
   * layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout shopSearchBarEditor;

  @NonNull
  public final ImageView shopSearchBarEditorEndIcon;

  @NonNull
  public final TextInputEditText shopSearchBarEditorInput;

  @NonNull
  public final FrameLayout shopSearchBarFilter;

  @NonNull
  public final ImageView shopSearchBarFilterIcon;

  private ShopSearchBarBinding(@NonNull View rootView, @NonNull TextInputLayout shopSearchBarEditor, @NonNull ImageView shopSearchBarEditorEndIcon, @NonNull TextInputEditText shopSearchBarEditorInput, @NonNull FrameLayout shopSearchBarFilter, @NonNull ImageView shopSearchBarFilterIcon) {
    this.rootView = rootView;
    this.shopSearchBarEditor = shopSearchBarEditor;
    this.shopSearchBarEditorEndIcon = shopSearchBarEditorEndIcon;
    this.shopSearchBarEditorInput = shopSearchBarEditorInput;
    this.shopSearchBarFilter = shopSearchBarFilter;
    this.shopSearchBarFilterIcon = shopSearchBarFilterIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopSearchBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a container for its children, so a null parent is
    // rejected before the inflater runs, with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A merge layout: its views go straight into the parent, which is the root.
    inflater.inflate(R.layout.shop_search_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ShopSearchBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order, so if both the end icon and the filter are missing, the
    // exception names shop_search_bar_editor_end_icon.
    missingId: {
      id = R.id.shop_search_bar_editor;
      TextInputLayout shopSearchBarEditor = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarEditor == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_editor_end_icon;
      ImageView shopSearchBarEditorEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarEditorEndIcon == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_editor_input;
      TextInputEditText shopSearchBarEditorInput = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarEditorInput == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_filter;
      FrameLayout shopSearchBarFilter = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarFilter == null) {
        break missingId;
      }

      id = R.id.shop_search_bar_filter_icon;
      ImageView shopSearchBarFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchBarFilterIcon == null) {
        break missingId;
      }

      return new ShopSearchBarBinding(rootView, shopSearchBarEditor, shopSearchBarEditorEndIcon, shopSearchBarEditorInput, shopSearchBarFilter, shopSearchBarFilterIcon);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message ends in,
    // for example, id/shop_search_bar_filter rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
