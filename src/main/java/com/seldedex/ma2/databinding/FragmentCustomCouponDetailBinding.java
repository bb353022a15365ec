/*
 * Gives typed access to the views of the coupon detail layout
 * R.layout.fragment_custom_coupon_detail, so callers don't need repeated findViewById calls. An
 * instance comes only from inflate or bind. inflate builds the view tree and passes its root to
 * bind. bind looks up 36 child views by id, in a fixed order, and passes them with the root to the
 * private constructor. If any lookup returns null, bind throws instead of returning a partly
 * filled object, so every public field is non-null once an instance exists.
 */
package com.seldedex.ma2.databinding;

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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.NautilusLoadingView;

/**
 * Every field is final and set once in the constructor. A binding therefore reflects the view tree
 * as it stood when bind ran. Views that are later removed from or replaced in that tree are not
 * looked up again.
 */
public final class FragmentCustomCouponDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached through getRoot, which returns it
   * already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat aboveTitle;

  @NonNull
  public final MaterialButton buttonCouponCode;

  @NonNull
  public final MaterialButton buttonUse;

  @NonNull
  public final CheckBox checkboxFavorite;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final LinearLayout containerBarcode;

  @NonNull
  public final FrameLayout containerUse;

  /**
   * Declared as AppCompatTextView rather than TextView, so the AppCompat API is usable without a
   * cast. The matching typed assignment in bind fails with a ClassCastException if the layout puts
   * a view of another class under this id.
   */
  @NonNull
  public final AppCompatTextView couponDetailExpired;

  @NonNull
  public final TextView couponStatusText;

  @NonNull
  public final LinearLayoutCompat fragmentCouponDetailCouponCode;

  @NonNull
  public final LinearLayoutCompat fragmentCouponDetailNotice;

  /**
   * Typed as plain View, so without a cast only the base View API (visibility, background, layout
   * params) is reachable.
   */
  @NonNull
  public final View fragmentCouponDetailNoticeHr;

  @NonNull
  public final TextView fragmentCouponDetailNoticeTitle;

  @NonNull
  public final AppCompatImageView imageMemberBarcode;

  @NonNull
  public final ImageView imageViewBarcode;

  @NonNull
  public final ImageView imageViewCoupon;

  @NonNull
  public final View imageViewCouponMask;

  /**
   * Not to be confused with viewCouponOverlayPrize below: this is the ImageView under
   * image_view_coupon_overlay_prize, while that one is the FrameLayout under
   * view_coupon_overlay_prize.
   */
  @NonNull
  public final ImageView imageViewCouponOverlayPrize;

  @NonNull
  public final ImageView imageViewOverlay;

  @NonNull
  public final LinearLayoutCompat layoutCouponUseDate;

  @NonNull
  public final LinearLayout layoutMemberBarcode;

  /**
   * Typed as the app's own NautilusLoadingView. The layout must use that class under loading_view,
   * or the typed assignment in bind fails.
   */
  @NonNull
  public final NautilusLoadingView loadingView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatTextView textBarcodeNumber;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewCouponText;

  @NonNull
  public final TextView textViewCouponUsableText;

  @NonNull
  public final TextView textViewCouponUseDate;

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

  /**
   * FrameLayout under view_overlay, separate from the ImageView imageViewOverlay under
   * image_view_overlay.
   */
  @NonNull
  public final FrameLayout viewOverlay;

  /**
   * Private, so every instance goes through bind, which has already checked each argument for
   * null. The constructor does no checks of its own; it only stores the references.
   */
  private FragmentCustomCouponDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat aboveTitle, @NonNull MaterialButton buttonCouponCode,
      @NonNull MaterialButton buttonUse, @NonNull CheckBox checkboxFavorite,
      @NonNull ConstraintLayout constraint, @NonNull LinearLayout containerBarcode,
      @NonNull FrameLayout containerUse, @NonNull AppCompatTextView couponDetailExpired,
      @NonNull TextView couponStatusText,
      @NonNull LinearLayoutCompat fragmentCouponDetailCouponCode,
      @NonNull LinearLayoutCompat fragmentCouponDetailNotice,
      @NonNull View fragmentCouponDetailNoticeHr, @NonNull TextView fragmentCouponDetailNoticeTitle,
      @NonNull AppCompatImageView imageMemberBarcode, @NonNull ImageView imageViewBarcode,
      @NonNull ImageView imageViewCoupon, @NonNull View imageViewCouponMask,
      @NonNull ImageView imageViewCouponOverlayPrize, @NonNull ImageView imageViewOverlay,
      @NonNull LinearLayoutCompat layoutCouponUseDate, @NonNull LinearLayout layoutMemberBarcode,
      @NonNull NautilusLoadingView loadingView, @NonNull ScrollView scroll,
      @NonNull AppCompatTextView textBarcodeNumber, @NonNull TextView textViewBarcode,
      @NonNull TextView textViewCouponText, @NonNull TextView textViewCouponUsableText,
      @NonNull TextView textViewCouponUseDate, @NonNull TextView textViewEndDatetime,
      @NonNull TextView textViewEndDatetimeBarcode, @NonNull TextView textViewNoticeText,
      @NonNull TextView textViewTitle, @NonNull MaterialToolbar toolbar,
      @NonNull View viewBarcodeShadow, @NonNull FrameLayout viewCouponOverlayPrize,
      @NonNull FrameLayout viewOverlay) {
    this.rootView = rootView;
    this.aboveTitle = aboveTitle;
    this.buttonCouponCode = buttonCouponCode;
    this.buttonUse = buttonUse;
    this.checkboxFavorite = checkboxFavorite;
    this.constraint = constraint;
    this.containerBarcode = containerBarcode;
    this.containerUse = containerUse;
    this.couponDetailExpired = couponDetailExpired;
    this.couponStatusText = couponStatusText;
    this.fragmentCouponDetailCouponCode = fragmentCouponDetailCouponCode;
    this.fragmentCouponDetailNotice = fragmentCouponDetailNotice;
    this.fragmentCouponDetailNoticeHr = fragmentCouponDetailNoticeHr;
    this.fragmentCouponDetailNoticeTitle = fragmentCouponDetailNoticeTitle;
    this.imageMemberBarcode = imageMemberBarcode;
    this.imageViewBarcode = imageViewBarcode;
    this.imageViewCoupon = imageViewCoupon;
    this.imageViewCouponMask = imageViewCouponMask;
    this.imageViewCouponOverlayPrize = imageViewCouponOverlayPrize;
    this.imageViewOverlay = imageViewOverlay;
    this.layoutCouponUseDate = layoutCouponUseDate;
    this.layoutMemberBarcode = layoutMemberBarcode;
    this.loadingView = loadingView;
    this.scroll = scroll;
    this.textBarcodeNumber = textBarcodeNumber;
    this.textViewBarcode = textViewBarcode;
    this.textViewCouponText = textViewCouponText;
    this.textViewCouponUsableText = textViewCouponUsableText;
    this.textViewCouponUseDate = textViewCouponUseDate;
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
   * Covariant override of ViewBinding.getRoot. It returns the same view that bind received, typed
   * as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. When the parent
   * is known, use the three-argument form so its LayoutParams are generated.
   */
  @NonNull
  public static FragmentCustomCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. In every case the parent serves only
   * to build the root's layout params during inflation.
   */
  @NonNull
  public static FragmentCustomCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps the returned view as the layout root; with true,
    // LayoutInflater returns the parent instead. Attaching is then done separately with addView,
    // so bind always receives the real layout root.
    View root = inflater.inflate(R.layout.fragment_custom_coupon_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the ids in a fixed order and stops at the first one not found below rootView.
   * rootView must be this layout's root: it is cast to LinearLayout only after all lookups
   * succeed, so a root of another class passes every lookup and then throws ClassCastException.
   */
  @NonNull
  public static FragmentCustomCouponDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block, which skips the return and falls through to the
    // throw. The block itself can only end by returning.
    missingId: {
      // Example: if above_title is found but button_coupon_code is not, id is
      // R.id.button_coupon_code at the break. The message then ends with that resource's full
      // package:id/button_coupon_code name, and no later ids are checked.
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
      MaterialButton buttonUse = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.coupon_status_text;
      TextView couponStatusText = ViewBindings.findChildViewById(rootView, id);
      if (couponStatusText == null) {
        break missingId;
      }

      id = R.id.fragment_coupon_detail_coupon_code;
      // The lookup searches below rootView, so views nested inside containers such as constraint
      // or scroll are found too. If an id occurs more than once, the first match in child order
      // wins.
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

      id = R.id.image_member_barcode;
      AppCompatImageView imageMemberBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageMemberBarcode == null) {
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

      id = R.id.image_view_coupon_mask;
      View imageViewCouponMask = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCouponMask == null) {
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

      id = R.id.layout_coupon_use_date;
      LinearLayoutCompat layoutCouponUseDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCouponUseDate == null) {
        break missingId;
      }

      id = R.id.layout_member_barcode;
      LinearLayout layoutMemberBarcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberBarcode == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Same null check as every other lookup. A custom view class is resolved by id alone; its
      // type only matters at the typed assignment.
      NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.text_barcode_number;
      AppCompatTextView textBarcodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (textBarcodeNumber == null) {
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

      id = R.id.text_view_coupon_use_date;
      TextView textViewCouponUseDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewCouponUseDate == null) {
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

      // Last of the 36 checks. A new id-bearing view in the layout needs its own lookup here, its
      // own field and its own constructor parameter to be reachable.
      id = R.id.view_overlay;
      FrameLayout viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many neighbouring parameters
      // share a type, for example the run of TextViews, so a swap would still compile and silently
      // bind the wrong views.
      return new FragmentCustomCouponDetailBinding((LinearLayout) rootView, aboveTitle,
          buttonCouponCode, buttonUse, checkboxFavorite, constraint, containerBarcode, containerUse,
          couponDetailExpired, couponStatusText, fragmentCouponDetailCouponCode,
          fragmentCouponDetailNotice, fragmentCouponDetailNoticeHr, fragmentCouponDetailNoticeTitle,
          imageMemberBarcode, imageViewBarcode, imageViewCoupon, imageViewCouponMask,
          imageViewCouponOverlayPrize, imageViewOverlay, layoutCouponUseDate, layoutMemberBarcode,
          loadingView, scroll, textBarcodeNumber, textViewBarcode, textViewCouponText,
          textViewCouponUsableText, textViewCouponUseDate, textViewEndDatetime,
          textViewEndDatetimeBarcode, textViewNoticeText, textViewTitle, toolbar, viewBarcodeShadow,
          viewCouponOverlayPrize, viewOverlay);
    }
    // getResourceName turns the numeric id into its package:type/entry name. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, reporting only the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
