/*
 * Binds the search map's result list layout: a ConstraintLayout root with a loading view named
 * halfExpandedLoadingView, a list state view and a RecyclerView, with no toolbar. Both inflate
 * overloads route through bind, which resolves the three ids in order. It returns a binding only
 * when all exist. Otherwise it throws NullPointerException with the first missing id's resource
 * name.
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
import com.seldedex.ma2.view.NautilusListStateView;
import com.seldedex.ma2.view.NautilusLoadingView;

/**
 * Binding for fragment_nautilus_shop_search_result_list: the search map's result list.
 */
public final class FragmentNautilusShopSearchResultListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept separate from listStateView. Both are required, so a layout lacking either one cannot be
   * bound.
   */
  @NonNull
  public final NautilusLoadingView halfExpandedLoadingView;

  @NonNull
  public final NautilusListStateView listStateView;

  @NonNull
  public final RecyclerView recycler;

  private FragmentNautilusShopSearchResultListBinding(@NonNull ConstraintLayout rootView, @NonNull NautilusLoadingView halfExpandedLoadingView, @NonNull NautilusListStateView listStateView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.halfExpandedLoadingView = halfExpandedLoadingView;
    this.listStateView = listStateView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopSearchResultListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own width and height attributes are not turned into
    // LayoutParams, so the root carries none until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, is always what reaches bind, since attachToRoot is fixed to
    // false.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search_result_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchResultListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order here is half_expanded_loading_view, list_state_view, recycler. A layout missing both
    // list_state_view and recycler reports list_state_view.
    missingId: {
      id = R.id.half_expanded_loading_view;
      NautilusLoadingView halfExpandedLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (halfExpandedLoadingView == null) {
        break missingId;
      }

      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new FragmentNautilusShopSearchResultListBinding((ConstraintLayout) rootView, halfExpandedLoadingView, listStateView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
