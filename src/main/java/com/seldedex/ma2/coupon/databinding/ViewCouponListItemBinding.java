/*
 * Holds typed references to the seven child views of one coupon list row, inflated from
 * view_coupon_list_item with a CardView root. Callers either inflate the layout, with or without a
 * parent, or wrap an existing row view through bind. Those views are the constraint layout, the
 * coupon image and its prize overlay, the favorite checkbox, a further overlay image, and the end
 * date and title texts. bind looks each one up in declaration order and stops at the first that is
 * missing.
 */
package com.seldedex.ma2.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.coupon.R;

/** View binding of view_coupon_list_item. */
public final class ViewCouponListItemBinding implements ViewBinding {
  /**
   * A CardView rather than a LinearLayout, so getRoot and the cast in bind expect a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView imageViewCoupon;

  @NonNull
  public final ImageView imageViewCouponOverlayPrize;

  @NonNull
  public final CheckBox checkboxFavorite;

  @NonNull
  public final ImageView imageViewOverlay;

  @NonNull
  public final TextView textViewEndDatetime;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so an instance exists only after bind has found all seven views.
   */
  private ViewCouponListItemBinding(@NonNull CardView rootView, @NonNull ConstraintLayout constraint, @NonNull ImageView imageViewCoupon, @NonNull ImageView imageViewCouponOverlayPrize, @NonNull CheckBox checkboxFavorite, @NonNull ImageView imageViewOverlay, @NonNull TextView textViewEndDatetime, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.imageViewCoupon = imageViewCoupon;
    this.imageViewCouponOverlayPrize = imageViewCouponOverlayPrize;
    this.checkboxFavorite = checkboxFavorite;
    this.imageViewOverlay = imageViewOverlay;
    this.textViewEndDatetime = textViewEndDatetime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCouponListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated card gets no layout params from a parent, so a RecyclerView
    // adapter should use the three-argument form with the row's parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCouponListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here on purpose: the parent only supplies layout params,
    // and the card is added below when requested.
    View root = inflater.inflate(R.layout.view_coupon_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCouponListItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order, and each break leaves id at the first missing view. For
    // example, if checkbox_favorite is absent, the three views before it are found and id is
    // R.id.checkbox_favorite when the block exits, so the later views are never looked up.
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.image_view_coupon;
      ImageView imageViewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoupon == null) {
        break missingId;
      }

      id = R.id.image_view_coupon_overlay_prize;
      ImageView imageViewCouponOverlayPrize = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCouponOverlayPrize == null) {
        break missingId;
      }

      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.image_view_overlay;
      ImageView imageViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOverlay == null) {
        break missingId;
      }

      id = R.id.text_view_end_datetime;
      TextView textViewEndDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row layout's root is not a CardView.
      return new ViewCouponListItemBinding((CardView) rootView, constraint, imageViewCoupon, imageViewCouponOverlayPrize, checkboxFavorite, imageViewOverlay, textViewEndDatetime, textViewTitle);
    }
    // The message carries the full resource name of the first missing view, for example one ending
    // in id/text_view_title if only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
