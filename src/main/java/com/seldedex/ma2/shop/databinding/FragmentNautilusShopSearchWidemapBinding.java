/*
 * Holds direct references to the views of the wide map shop search layout so callers avoid
 * repeated id lookups. Either inflate overload builds the tree from
 * R.layout.fragment_nautilus_shop_search_widemap and hands its root to bind. bind looks up fifteen
 * child views by id, stops at the first one that is absent, and calls the private constructor only
 * when all of them exist. Every reference is final and set once, so a binding always describes one
 * inflated tree, and a new tree needs a new bind call.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.shop.view.shop_filtered_column.NautilusShopFilteredColumn;
import com.seldedex.ma2.shop.view.shop_search_bar.NautilusShopSearchBar;
import com.seldedex.ma2.view.NautilusListStateView;
import com.seldedex.ma2.view.NautilusLoadingView;

public final class FragmentNautilusShopSearchWidemapBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as LinearLayoutCompat because bind casts the root to that
   * class; a layout whose root is any other type fails in bind with a ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FloatingActionButton shopSearchWidemapFab;

  @NonNull
  public final NautilusShopFilteredColumn shopSearchWidemapFiltered;

  @NonNull
  public final NautilusShopSearchBar shopSearchWidemapHeader;

  @NonNull
  public final FragmentContainerView shopSearchWidemapMapHost;

  /**
   * Like the sheet divider, handle and shadow, this is held as a plain View, so bind accepts any
   * view class under this id without a narrowing cast.
   */
  @NonNull
  public final View shopSearchWidemapMapPadding;

  @NonNull
  public final LinearLayoutCompat shopSearchWidemapSheet;

  @NonNull
  public final MaterialButton shopSearchWidemapSheetButton;

  @NonNull
  public final View shopSearchWidemapSheetDivider;

  @NonNull
  public final View shopSearchWidemapSheetHandle;

  @NonNull
  public final FrameLayout shopSearchWidemapSheetList;

  @NonNull
  public final RecyclerView shopSearchWidemapSheetListBody;

  @NonNull
  public final NautilusLoadingView shopSearchWidemapSheetListLoading;

  @NonNull
  public final NautilusListStateView shopSearchWidemapSheetListState;

  @NonNull
  public final View shopSearchWidemapSheetShadow;

  @NonNull
  public final CoordinatorLayout shopSearchWidemapShops;

  private FragmentNautilusShopSearchWidemapBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton shopSearchWidemapFab,
      @NonNull NautilusShopFilteredColumn shopSearchWidemapFiltered,
      @NonNull NautilusShopSearchBar shopSearchWidemapHeader,
      @NonNull FragmentContainerView shopSearchWidemapMapHost, @NonNull View shopSearchWidemapMapPadding,
      @NonNull LinearLayoutCompat shopSearchWidemapSheet,
      @NonNull MaterialButton shopSearchWidemapSheetButton,
      @NonNull View shopSearchWidemapSheetDivider, @NonNull View shopSearchWidemapSheetHandle,
      @NonNull FrameLayout shopSearchWidemapSheetList,
      @NonNull RecyclerView shopSearchWidemapSheetListBody,
      @NonNull NautilusLoadingView shopSearchWidemapSheetListLoading,
      @NonNull NautilusListStateView shopSearchWidemapSheetListState,
      @NonNull View shopSearchWidemapSheetShadow, @NonNull CoordinatorLayout shopSearchWidemapShops) {
    this.rootView = rootView;
    this.shopSearchWidemapFab = shopSearchWidemapFab;
    this.shopSearchWidemapFiltered = shopSearchWidemapFiltered;
    this.shopSearchWidemapHeader = shopSearchWidemapHeader;
    this.shopSearchWidemapMapHost = shopSearchWidemapMapHost;
    this.shopSearchWidemapMapPadding = shopSearchWidemapMapPadding;
    this.shopSearchWidemapSheet = shopSearchWidemapSheet;
    this.shopSearchWidemapSheetButton = shopSearchWidemapSheetButton;
    this.shopSearchWidemapSheetDivider = shopSearchWidemapSheetDivider;
    this.shopSearchWidemapSheetHandle = shopSearchWidemapSheetHandle;
    this.shopSearchWidemapSheetList = shopSearchWidemapSheetList;
    this.shopSearchWidemapSheetListBody = shopSearchWidemapSheetListBody;
    this.shopSearchWidemapSheetListLoading = shopSearchWidemapSheetListLoading;
    this.shopSearchWidemapSheetListState = shopSearchWidemapSheetListState;
    this.shopSearchWidemapSheetShadow = shopSearchWidemapSheetShadow;
    this.shopSearchWidemapShops = shopSearchWidemapShops;
  }

  /**
   * Narrows ViewBinding's View return type to the root's real class, so callers get a
   * LinearLayoutCompat without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no LayoutParams from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static FragmentNautilusShopSearchWidemapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchWidemapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the inflater returns the
    // layout's own root rather than parent; parent, if given, still supplies the LayoutParams for
    // that root.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search_widemap, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root view inflated elsewhere and does no inflation of its own.
   */
  @NonNull
  public static FragmentNautilusShopSearchWidemapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the fab is present but the filtered column is absent, id holds
    // R.id.shop_search_widemap_filtered when the block ends, and the message names that entry;
    // later views are not checked, so only the first missing one is reported.
    missingId: {
      id = R.id.shop_search_widemap_fab;
      // findChildViewById searches the descendants of rootView, not rootView itself, and its
      // generic result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException here instead of being treated as missing.
      FloatingActionButton shopSearchWidemapFab = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapFab == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_filtered;
      NautilusShopFilteredColumn shopSearchWidemapFiltered = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapFiltered == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_header;
      NautilusShopSearchBar shopSearchWidemapHeader = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapHeader == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_map_host;
      FragmentContainerView shopSearchWidemapMapHost = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapMapHost == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_map_padding;
      View shopSearchWidemapMapPadding = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapMapPadding == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet;
      LinearLayoutCompat shopSearchWidemapSheet = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheet == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_button;
      MaterialButton shopSearchWidemapSheetButton = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetButton == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_divider;
      View shopSearchWidemapSheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetDivider == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_handle;
      View shopSearchWidemapSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetHandle == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_list;
      FrameLayout shopSearchWidemapSheetList = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetList == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_list_body;
      RecyclerView shopSearchWidemapSheetListBody = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetListBody == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_list_loading;
      NautilusLoadingView shopSearchWidemapSheetListLoading = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetListLoading == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_list_state;
      NautilusListStateView shopSearchWidemapSheetListState = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetListState == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_sheet_shadow;
      View shopSearchWidemapSheetShadow = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapSheetShadow == null) {
        break missingId;
      }

      id = R.id.shop_search_widemap_shops;
      CoordinatorLayout shopSearchWidemapShops = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchWidemapShops == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root cast fails if the layout's root
      // is not a LinearLayoutCompat.
      return new FragmentNautilusShopSearchWidemapBinding((LinearLayoutCompat) rootView,
          shopSearchWidemapFab, shopSearchWidemapFiltered, shopSearchWidemapHeader,
          shopSearchWidemapMapHost, shopSearchWidemapMapPadding, shopSearchWidemapSheet,
          shopSearchWidemapSheetButton, shopSearchWidemapSheetDivider,
          shopSearchWidemapSheetHandle, shopSearchWidemapSheetList, shopSearchWidemapSheetListBody,
          shopSearchWidemapSheetListLoading, shopSearchWidemapSheetListState,
          shopSearchWidemapSheetShadow, shopSearchWidemapShops);
    }
    // getResourceName returns the full package:type/entry form, so the message names the exact id
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is always fatal: no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
