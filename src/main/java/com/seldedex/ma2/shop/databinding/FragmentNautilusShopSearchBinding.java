/*
 * Gives typed, non-null access to the views of the shop search fragment layout, whose root is a
 * CoordinatorLayout and whose required views include a bottom sheet with its handle, shadow and
 * divider, a map container, a tag list, search-condition buttons, a floating action button and a
 * search bar. Callers either use an inflate overload, which inflates the layout and passes the
 * root to bind, or call bind directly on a root that is already inflated. bind looks up each
 * required child by resource id in a fixed order and calls the private constructor only after all
 * sixteen were found. getRoot hands back the same root that bind received.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.shop.view.shop_search_bar.NautilusShopSearchBar;

public final class FragmentNautilusShopSearchBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to CoordinatorLayout; it is private and reachable only through
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final View bottomSheetDivider;

  @NonNull
  public final View bottomSheetShadow;

  @NonNull
  public final MaterialButton buttonSearchConditionClear;

  @NonNull
  public final MaterialButton buttonShowList;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout contentHandle;

  @NonNull
  public final View contentHandleView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RecyclerView recyclerViewTag;

  @NonNull
  public final ConstraintLayout searchConditionContainer;

  @NonNull
  public final FrameLayout shopListContainer;

  @NonNull
  public final TextView textViewTagTitle;

  /**
   * Bound to R.id.toolbar but typed as the custom NautilusShopSearchBar; if the view with that id
   * is of another class, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final NautilusShopSearchBar toolbar;

  /**
   * Private so that bind is the only way to create an instance; it receives views that bind has
   * already checked for null and only stores them.
   */
  private FragmentNautilusShopSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull View bottomSheetDivider,
      @NonNull View bottomSheetShadow, @NonNull MaterialButton buttonSearchConditionClear,
      @NonNull MaterialButton buttonShowList, @NonNull LinearLayout container,
      @NonNull ConstraintLayout contentContainer, @NonNull FrameLayout contentHandle,
      @NonNull View contentHandleView, @NonNull FloatingActionButton fab,
      @NonNull FrameLayout mapContainer, @NonNull RecyclerView recyclerViewTag,
      @NonNull ConstraintLayout searchConditionContainer, @NonNull FrameLayout shopListContainer,
      @NonNull TextView textViewTagTitle, @NonNull NautilusShopSearchBar toolbar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetDivider = bottomSheetDivider;
    this.bottomSheetShadow = bottomSheetShadow;
    this.buttonSearchConditionClear = buttonSearchConditionClear;
    this.buttonShowList = buttonShowList;
    this.container = container;
    this.contentContainer = contentContainer;
    this.contentHandle = contentHandle;
    this.contentHandleView = contentHandleView;
    this.fab = fab;
    this.mapContainer = mapContainer;
    this.recyclerViewTag = recyclerViewTag;
    this.searchConditionContainer = searchConditionContainer;
    this.shopListContainer = shopListContainer;
    this.textViewTagTitle = textViewTagTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root stored at construction, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static FragmentNautilusShopSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would otherwise return
    // parent instead of the layout root, and bind needs the layout root; parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the exception below with id still
    // holding the id being searched; for example, if bottom_sheet and bottom_sheet_divider are
    // found but bottom_sheet_shadow is not, id is R.id.bottom_sheet_shadow when the block exits.
    missingId: {
      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_divider;
      View bottomSheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDivider == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_shadow;
      View bottomSheetShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetShadow == null) {
        break missingId;
      }

      id = R.id.button_search_condition_clear;
      MaterialButton buttonSearchConditionClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchConditionClear == null) {
        break missingId;
      }

      id = R.id.button_show_list;
      MaterialButton buttonShowList = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowList == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_handle;
      FrameLayout contentHandle = ViewBindings.findChildViewById(rootView, id);
      if (contentHandle == null) {
        break missingId;
      }

      id = R.id.content_handle_view;
      View contentHandleView = ViewBindings.findChildViewById(rootView, id);
      if (contentHandleView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_tag;
      RecyclerView recyclerViewTag = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTag == null) {
        break missingId;
      }

      id = R.id.search_condition_container;
      ConstraintLayout searchConditionContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchConditionContainer == null) {
        break missingId;
      }

      id = R.id.shop_list_container;
      FrameLayout shopListContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopListContainer == null) {
        break missingId;
      }

      id = R.id.text_view_tag_title;
      TextView textViewTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NautilusShopSearchBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires the root to be a
      // CoordinatorLayout, otherwise a ClassCastException is thrown in place of the missing-view
      // error.
      return new FragmentNautilusShopSearchBinding((CoordinatorLayout) rootView, bottomSheet,
          bottomSheetDivider, bottomSheetShadow, buttonSearchConditionClear, buttonShowList,
          container, contentContainer, contentHandle, contentHandleView, fab, mapContainer,
          recyclerViewTag, searchConditionContainer, shopListContainer, textViewTagTitle, toolbar);
    }
    // getResourceName turns the failing id into its full resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
