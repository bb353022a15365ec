/*
 * Binds the top screen's list item, a FrameLayout root holding a border view, coupon status text,
 * main image, overlay image, title text and an overlay ConstraintLayout. bind resolves the six
 * children one after another and keeps the id being sought in a shared local, so a failure can
 * name it. It constructs the binding only after all six lookups succeed. inflate is a thin layer
 * over LayoutInflater that feeds its result to bind.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ItemTopViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View border;

  @NonNull
  public final AppCompatTextView couponStatusText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imageOverlay;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout viewOverlay;

  /**
   * All fields are assigned here and never change, so the binding reflects the views found at bind
   * time.
   */
  private ItemTopViewHolderBinding(@NonNull FrameLayout rootView, @NonNull View border,
      @NonNull AppCompatTextView couponStatusText, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView imageOverlay, @NonNull AppCompatTextView title,
      @NonNull ConstraintLayout viewOverlay) {
    this.rootView = rootView;
    this.border = border;
    this.couponStatusText = couponStatusText;
    this.image = image;
    this.imageOverlay = imageOverlay;
    this.title = title;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_top_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which name is reported. If border is present but
      // coupon_status_text and title are missing, the break happens with id set to
      // R.id.coupon_status_text.
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.coupon_status_text;
      AppCompatTextView couponStatusText = ViewBindings.findChildViewById(rootView, id);
      if (couponStatusText == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      AppCompatImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      ConstraintLayout viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      return new ItemTopViewHolderBinding((FrameLayout) rootView, border, couponStatusText, image,
          imageOverlay, title, viewOverlay);
    }
    // The NullPointerException carries the resource name rather than the raw int. A layout that
    // lacks a view fails with a message like Missing required view with ID:
    // <package>:id/view_overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
