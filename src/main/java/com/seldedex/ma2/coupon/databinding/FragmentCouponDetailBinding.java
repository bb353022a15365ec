/*
 * Binds the coupon detail screen's layout to typed, non-null view references so calling code can
 * reach each widget without its own lookups. Either inflate overload inflates the
 * fragment_coupon_detail layout and hands the resulting root to bind. bind looks up every required
 * child ID in a fixed order and throws as soon as one is absent. Only when all thirty lookups
 * succeed does it call the private constructor, which stores the root and each child in public
 * final fields. One instance therefore always holds a complete set of views from a single inflated
 * tree.
 */
package com.seldedex.ma2.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.coupon.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusLoadingView;

/**
 * Implements ViewBinding so that getRoot can be used wherever a generic binding is expected, for
 * example to pass the root view to a fragment or activity. Instances can only be obtained through
 * inflate or bind, never constructed directly.
 */
public final class FragmentCouponDetailBinding implements ViewBinding {
  /**
   * The top of the bound tree, typed as LinearLayout because bind casts the given root to that
   * type. getRoot exposes it, and it is the view a fragment would return as its content.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field below is a direct reference found under rootView by its layout ID, not a copy, so
   * changes made through a field show up on screen immediately.
   */
  @NonNull
  public final LinearLayoutCompat aboveTitle;

  @NonNull
  public final MaterialButton buttonCouponCode;

  @NonNull
  public final NautilusActionButtonLWide buttonUse;

  @NonNull
  public final CheckBox checkboxFavorite;

  /**
   * Both constraint and container are ConstraintLayout instances but come from separate IDs
   * (R.id.constraint and R.id.container), so they are two different nodes in the tree.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerBarcode;

  @NonNull
  public final FrameLayout containerUse;

  @NonNull
  public final AppCompatTextView couponDetailExpired;

  @NonNull
  public final LinearLayoutCompat fragmentCouponDetailCouponCode;

  @NonNull
  public final LinearLayoutCompat fragmentCouponDetailNotice;

  /**
   * Declared as plain View because bind only needs it to exist, and callers get no more specific
   * type for this element.
   */
  @NonNull
  public final View fragmentCouponDetailNoticeHr;

  @NonNull
  public final TextView fragmentCouponDetailNoticeTitle;

  @NonNull
  public final ImageView imageViewBarcode;

  @NonNull
  public final ImageView imageViewCoupon;

  @NonNull
  public final ImageView imageViewCouponOverlayPrize;

  @NonNull
  public final ImageView imageViewOverlay;

  /**
   * Typed as NautilusLoadingView from the project's own view package, so the layout must declare
   * that class for this ID. Otherwise the assignment in bind fails at runtime.
   */
  @NonNull
  public final NautilusLoadingView loadingView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewCouponText;

  @NonNull
  public final TextView textViewCouponUsableText;

  @NonNull
  public final TextView textViewEndDatetime;

  @NonNull
  public final TextView textViewEndDatetimeBarcode;

  @NonNull
  public final TextView textViewNoticeText;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewBarcodeShadow;

  @NonNull
  public final FrameLayout viewCouponOverlayPrize;

  @NonNull
  public final FrameLayout viewOverlay;

  private FragmentCouponDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat aboveTitle, @NonNull MaterialButton buttonCouponCode,
      @NonNull NautilusActionButtonLWide buttonUse, @NonNull CheckBox checkboxFavorite,
      @NonNull ConstraintLayout constraint, @NonNull ConstraintLayout container,
      @NonNull LinearLayout containerBarcode, @NonNull FrameLayout containerUse,
      @NonNull AppCompatTextView couponDetailExpired,
      @NonNull LinearLayoutCompat fragmentCouponDetailCouponCode,
      @NonNull LinearLayoutCompat fragmentCouponDetailNotice,
      @NonNull View fragmentCouponDetailNoticeHr,
      @NonNull TextView fragmentCouponDetailNoticeTitle, @NonNull ImageView imageViewBarcode,
      @NonNull ImageView imageViewCoupon, @NonNull ImageView imageViewCouponOverlayPrize,
      @NonNull ImageView imageViewOverlay, @NonNull NautilusLoadingView loadingView,
      @NonNull ScrollView scroll, @NonNull TextView textViewBarcode,
      @NonNull TextView textViewCouponText, @NonNull TextView textViewCouponUsableText,
      @NonNull TextView textViewEndDatetime, @NonNull TextView textViewEndDatetimeBarcode,
      @NonNull TextView textViewNoticeText, @NonNull TextView textViewTitle,
      @NonNull MaterialToolbar toolbar, @NonNull View viewBarcodeShadow,
      @NonNull FrameLayout viewCouponOverlayPrize, @NonNull FrameLayout viewOverlay) {
    // Plain field assignments with no validation. The constructor relies entirely on bind having
    // done the lookups and null checks.
    this.rootView = rootView;
    this.aboveTitle = aboveTitle;
    this.buttonCouponCode = buttonCouponCode;
    this.buttonUse = buttonUse;
    this.checkboxFavorite = checkboxFavorite;
    this.constraint = constraint;
    this.container = container;
    this.containerBarcode = containerBarcode;
    this.containerUse = containerUse;
    this.couponDetailExpired = couponDetailExpired;
    this.fragmentCouponDetailCouponCode = fragmentCouponDetailCouponCode;
    this.fragmentCouponDetailNotice = fragmentCouponDetailNotice;
    this.fragmentCouponDetailNoticeHr = fragmentCouponDetailNoticeHr;
    this.fragmentCouponDetailNoticeTitle = fragmentCouponDetailNoticeTitle;
    this.imageViewBarcode = imageViewBarcode;
    this.imageViewCoupon = imageViewCoupon;
    this.imageViewCouponOverlayPrize = imageViewCouponOverlayPrize;
    this.imageViewOverlay = imageViewOverlay;
    this.loadingView = loadingView;
    this.scroll = scroll;
    this.textViewBarcode = textViewBarcode;
    this.textViewCouponText = textViewCouponText;
    this.textViewCouponUsableText = textViewCouponUsableText;
    this.textViewEndDatetime = textViewEndDatetime;
    this.textViewEndDatetimeBarcode = textViewEndDatetimeBarcode;
    this.textViewNoticeText = textViewNoticeText;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.viewBarcodeShadow = viewBarcodeShadow;
    this.viewCouponOverlayPrize = viewCouponOverlayPrize;
    this.viewOverlay = viewOverlay;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, so getRoot().findViewById can also
   * reach views that have no field here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent. The root is inflated detached, so the caller must attach
   * it themselves, for example by returning it from a fragment's view-creation callback.
   */
  @NonNull
  public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly. When attachToParent is false, parent may be null or non-null.
   */
  @NonNull
  public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asks for attachment. This
    // way inflate returns the layout's own root rather than the parent, which is what bind
    // expects, and the parent can still supply layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_coupon_detail, parent, false);
    // Attaching by hand after inflation gives the same end state as inflating attached, while
    // keeping root as the layout's top view. Example: inflate(inflater, frame, true) adds the
    // LinearLayout to frame and then binds it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing ID makes inflate throw even though the
    // view was already added to parent.
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere, as long as it is a LinearLayout holding every
   * required ID. Each lookup searches beneath rootView, and the first missing ID stops the whole
   * bind.
   */
  @NonNull
  public static FragmentCouponDetailBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. It is set just before each lookup so that, once
    // control leaves the block early, it names exactly the view that was not found.
    int id;
    // The labeled block acts as a single exit for every failure. Each break skips the return and
    // falls through to the error reporting after the block, so no per-view throw statements are
    // needed.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, the error reports
      // whichever comes first here. Example: if both button_use and toolbar are absent, the
      // message names button_use.
      id = R.id.above_title;
      LinearLayoutCompat aboveTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboveTitle == null) {
        break missingId;
      }

      id = R.id.button_coupon_code;
      MaterialButton buttonCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCouponCode == null) {
        break missingId;
      }

      id = R.id.button_use;
      NautilusActionButtonLWide buttonUse = ViewBindings.findChildViewById(rootView, id);
      if (buttonUse == null) {
        break missingId;
      }

      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_barcode;
      LinearLayout containerBarcode = ViewBindings.findChildViewById(rootView, id);
      if (containerBarcode == null) {
        break missingId;
      }

      id = R.id.container_use;
      FrameLayout containerUse = ViewBindings.findChildViewById(rootView, id);
      if (containerUse == null) {
        break missingId;
      }

      id = R.id.coupon_detail_expired;
      AppCompatTextView couponDetailExpired = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailExpired == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_coupon_code;
      LinearLayoutCompat fragmentCouponDetailCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailCouponCode == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_notice;
      LinearLayoutCompat fragmentCouponDetailNotice = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailNotice == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_notice_hr;
      View fragmentCouponDetailNoticeHr = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailNoticeHr == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_notice_title;
      TextView fragmentCouponDetailNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCouponDetailNoticeTitle == null) {
        break missingId;
      }

      id = R.id.image_view_barcode;
      ImageView imageViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarcode == null) {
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

      id = R.id.image_view_overlay;
      ImageView imageViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOverlay == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.text_view_barcode;
      TextView textViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewBarcode == null) {
        break missingId;
      }

      id = R.id.text_view_coupon_text;
      TextView textViewCouponText = ViewBindings.findChildViewById(rootView, id);
      if (textViewCouponText == null) {
        break missingId;
      }

      id = R.id.text_view_coupon_usable_text;
      TextView textViewCouponUsableText = ViewBindings.findChildViewById(rootView, id);
      if (textViewCouponUsableText == null) {
        break missingId;
      }

      id = R.id.text_view_end_datetime;
      TextView textViewEndDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_end_datetime_barcode;
      TextView textViewEndDatetimeBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDatetimeBarcode == null) {
        break missingId;
      }

      id = R.id.text_view_notice_text;
      TextView textViewNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoticeText == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_barcode_shadow;
      View viewBarcodeShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewBarcodeShadow == null) {
        break missingId;
      }

      id = R.id.view_coupon_overlay_prize;
      FrameLayout viewCouponOverlayPrize = ViewBindings.findChildViewById(rootView, id);
      if (viewCouponOverlayPrize == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      FrameLayout viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout. Any other root type makes this line
      // throw ClassCastException, even when every child ID was found.
      return new FragmentCouponDetailBinding((LinearLayout) rootView, aboveTitle, buttonCouponCode,
          buttonUse, checkboxFavorite, constraint, container, containerBarcode, containerUse,
          couponDetailExpired, fragmentCouponDetailCouponCode, fragmentCouponDetailNotice,
          fragmentCouponDetailNoticeHr, fragmentCouponDetailNoticeTitle, imageViewBarcode,
          imageViewCoupon, imageViewCouponOverlayPrize, imageViewOverlay, loadingView, scroll,
          textViewBarcode, textViewCouponText, textViewCouponUsableText, textViewEndDatetime,
          textViewEndDatetimeBarcode, textViewNoticeText, textViewTitle, toolbar, viewBarcodeShadow,
          viewCouponOverlayPrize, viewOverlay);
    }
    // Reached only through a break, so id is guaranteed to be the ID that failed. getResourceName
    // turns it into its full resource name, which is more useful in the message than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException naming the resource. This reports a
    // mismatch between the layout and this binding's expected IDs at bind time, rather than as a
    // null view later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
