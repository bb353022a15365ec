/*
 * Gives typed, non-null access to the views of the shop tag search fragment layout, whose root is
 * a LinearLayout and whose required views include a submit button and its container, a
 * ComposeView, a scroll view, a loading view, a tag container and a MaterialToolbar. It follows
 * the same flow as the search binding: inflate builds the view tree and passes its root to bind.
 * bind then resolves all eight views by id and only afterwards creates the instance through the
 * private constructor.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusLoadingView;

public final class FragmentNautilusShopSearchTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NautilusActionButtonLWide buttonSubmit;

  @NonNull
  public final FrameLayout buttonSubmitContainer;

  /**
   * Host for Compose content inside this view-based layout; the binding only holds the reference.
   */
  @NonNull
  public final ComposeView composeContainer;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final NautilusLoadingView progressCircular;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout shopSearchTagContainer;

  /**
   * Uses the same R.id.toolbar as the search-bar binding, but here the view must be a
   * MaterialToolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentNautilusShopSearchTagBinding(@NonNull LinearLayout rootView,
      @NonNull NautilusActionButtonLWide buttonSubmit,
      @NonNull FrameLayout buttonSubmitContainer, @NonNull ComposeView composeContainer,
      @NonNull ConstraintLayout parentLayout, @NonNull NautilusLoadingView progressCircular,
      @NonNull ScrollView scrollView, @NonNull LinearLayout shopSearchTagContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.buttonSubmitContainer = buttonSubmitContainer;
    this.composeContainer = composeContainer;
    this.parentLayout = parentLayout;
    this.progressCircular = progressCircular;
    this.scrollView = scrollView;
    this.shopSearchTagContainer = shopSearchTagContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopSearchTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, attachToRoot is false so the returned view is the layout root;
    // addView then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchTagBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // Each null lookup breaks out with id left at the failed id, so only the first missing view in
    // this order, from button_submit to toolbar, is named in the exception.
    missingId: {
      id = R.id.button_submit;
      NautilusActionButtonLWide buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.button_submit_container;
      FrameLayout buttonSubmitContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmitContainer == null) {
        break missingId;
      }

      id = R.id.compose_container;
      ComposeView composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      NautilusLoadingView progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shop_search_tag_container;
      LinearLayout shopSearchTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopSearchTagContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, matching the type getRoot
      // returns.
      return new FragmentNautilusShopSearchTagBinding((LinearLayout) rootView, buttonSubmit,
          buttonSubmitContainer, composeContainer, parentLayout, progressCircular, scrollView,
          shopSearchTagContainer, toolbar);
    }
    // For example, a layout without progress_circular fails here, after the four earlier views
    // were found, with a message ending in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
