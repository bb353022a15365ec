/*
 * Holds typed references to the toolbar, state view and container of fragment_coupon_single, found
 * in a LinearLayout root. The inflate methods inflate the layout, optionally attach it to a
 * parent, and pass the root to bind. bind checks toolbar, state_view and container in that order
 * and throws a NullPointerException naming the first missing one.
 */
package com.seldedex.ma2.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.coupon.R;
import com.seldedex.ma2.view.NautilusListStateView;

/** View binding of fragment_coupon_single. */
public final class FragmentCouponSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NautilusListStateView stateView;

  @NonNull
  public final FrameLayout container;

  /**
   * Private, so instances come only from bind, once all three views are found.
   */
  private FragmentCouponSingleBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull NautilusListStateView stateView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.stateView = stateView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. It is added below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_coupon_single, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponSingleBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the missing view. For example, if the toolbar and state_view are
    // found but container is not, id is R.id.container when the block exits.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.state_view;
      NautilusListStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentCouponSingleBinding((LinearLayout) rootView, toolbar, stateView, container);
    }
    // Converts the numeric id into its full resource name, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
