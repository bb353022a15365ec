/*
 * Binds the shop detail map container layout, a ConstraintLayout root with a
 * NautilusShopActionButton at R.id.button_show_route and a FrameLayout at R.id.view_map_container.
 * inflate builds the tree and delegates to bind. bind looks up both views in that order and builds
 * the binding only when both exist; otherwise it throws with the name of the first absent id.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.shop.view.NautilusShopActionButton;

public final class ViewShopDetailMapContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NautilusShopActionButton buttonShowRoute;

  /**
   * Exposed as a plain FrameLayout; the binding itself puts nothing into it.
   */
  @NonNull
  public final FrameLayout viewMapContainer;

  private ViewShopDetailMapContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull NautilusShopActionButton buttonShowRoute,
      @NonNull FrameLayout viewMapContainer) {
    this.rootView = rootView;
    this.buttonShowRoute = buttonShowRoute;
    this.viewMapContainer = viewMapContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailMapContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailMapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and added afterwards only on request, so bind receives
    // the layout root itself rather than parent.
    View root = inflater.inflate(R.layout.view_shop_detail_map_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailMapContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the route button and the map container are both missing, only button_show_route is
    // reported, because it is checked first.
    missingId: {
      id = R.id.button_show_route;
      NautilusShopActionButton buttonShowRoute = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowRoute == null) {
        break missingId;
      }

      id = R.id.view_map_container;
      FrameLayout viewMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewMapContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewShopDetailMapContainerBinding((ConstraintLayout) rootView, buttonShowRoute,
          viewMapContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
