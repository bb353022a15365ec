/*
 * Binds the paged shop search list layout to four views: a list state view, the
 * NautilusShopFilteredColumn, the shop RecyclerView, and a NautilusShopSearchBar under the id
 * toolbar. inflate builds the tree and calls bind, which finds each view by id in turn. The
 * binding is constructed only when none is missing. The first absent id ends the lookup and is
 * reported in a NullPointerException.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.shop.view.shop_filtered_column.NautilusShopFilteredColumn;
import com.seldedex.ma2.shop.view.shop_search_bar.NautilusShopSearchBar;
import com.seldedex.ma2.view.NautilusListStateView;

/**
 * Binding for fragment_nautilus_shop_search_list: the paged shop search list.
 */
public final class FragmentNautilusShopSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NautilusListStateView listStateView;

  /**
   * Looked up by search_condition_container. The field type is the custom column view, so a view
   * of another class at this id fails the typed lookup with ClassCastException.
   */
  @NonNull
  public final NautilusShopFilteredColumn searchConditionContainer;

  @NonNull
  public final RecyclerView shopSearchListShops;

  /**
   * Though named toolbar after its id, this field is the custom search bar, not a MaterialToolbar
   * as in the other list bindings.
   */
  @NonNull
  public final NautilusShopSearchBar toolbar;

  private FragmentNautilusShopSearchListBinding(@NonNull ConstraintLayout rootView, @NonNull NautilusListStateView listStateView, @NonNull NautilusShopFilteredColumn searchConditionContainer, @NonNull RecyclerView shopSearchListShops, @NonNull NautilusShopSearchBar toolbar) {
    this.rootView = rootView;
    this.listStateView = listStateView;
    this.searchConditionContainer = searchConditionContainer;
    this.shopSearchListShops = shopSearchListShops;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Errors inflating the layout itself propagate from here before bind runs; bind only reports
    // missing ids.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.search_condition_container;
      NautilusShopFilteredColumn searchConditionContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchConditionContainer == null) {
        break missingId;
      }

      id = R.id.shop_search_list_shops;
      RecyclerView shopSearchListShops = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchListShops == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NautilusShopSearchBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root cast to ConstraintLayout is
      // the last check.
      return new FragmentNautilusShopSearchListBinding((ConstraintLayout) rootView, listStateView, searchConditionContainer, shopSearchListShops, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
