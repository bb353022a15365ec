/*
 * Binds the external link layout, a FrameLayout root holding one required
 * NautilusSubActionButtonMWide under R.id.button_external_link. The inflate overloads build the
 * layout and pass its root to bind, which looks up the button and either returns a binding or
 * throws with the missing id's name.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;
import com.seldedex.ma2.view.NautilusSubActionButtonMWide;

public final class ViewShopDetailExternalLinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NautilusSubActionButtonMWide buttonExternalLink;

  /**
   * Private so that bind is the only caller, and bind calls it only after finding the button,
   * which keeps both fields non-null.
   */
  private ViewShopDetailExternalLinkBinding(@NonNull FrameLayout rootView,
      @NonNull NautilusSubActionButtonMWide buttonExternalLink) {
    this.rootView = rootView;
    this.buttonExternalLink = buttonExternalLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopDetailExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopDetailExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not parent, is returned and bound; parent only
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_shop_detail_external_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopDetailExternalLinkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With one required view, R.id.button_external_link is the only id that can reach the throw
    // below.
    missingId: {
      id = R.id.button_external_link;
      NautilusSubActionButtonMWide buttonExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonExternalLink == null) {
        break missingId;
      }

      return new ViewShopDetailExternalLinkBinding((FrameLayout) rootView, buttonExternalLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
