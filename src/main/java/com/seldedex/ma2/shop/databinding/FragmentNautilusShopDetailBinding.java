/*
 * Binds the shop detail layout: a ConstraintLayout root holding a loading view, a LinearLayout
 * named shopContainer and a toolbar. inflate creates the tree and hands it to bind. bind resolves
 * the three children by id in a fixed order. It either returns a fully populated binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.view.NautilusLoadingView;

/**
 * Binding for fragment_nautilus_shop_detail: the shop detail; shopContainer receives the sections.
 */
public final class FragmentNautilusShopDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NautilusLoadingView loadingView;

  /**
   * Only the container itself is bound; views placed inside it get no fields in this binding.
   */
  @NonNull
  public final LinearLayout shopContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentNautilusShopDetailBinding(@NonNull ConstraintLayout rootView, @NonNull NautilusLoadingView loadingView, @NonNull LinearLayout shopContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.shopContainer = shopContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the returned view is the
    // layout root. The parent is only used for LayoutParams.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // On success, the return inside the block skips the lookup below. The code after the block
    // runs only after a break, when id holds the missing view's id.
    missingId: {
      id = R.id.loading_view;
      NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.shop_container;
      LinearLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentNautilusShopDetailBinding((ConstraintLayout) rootView, loadingView, shopContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
