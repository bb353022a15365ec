/*
 * Holds direct references to the nineteen id-bearing views of the layout_top_bottom_buttons tree,
 * so callers reach them as fields instead of repeating id lookups. inflate builds the tree from
 * R.layout.layout_top_bottom_buttons and passes it to bind, and bind can also be called alone on a
 * tree inflated elsewhere. bind resolves each id in a fixed order and either returns a fully
 * populated instance or throws, so a returned binding never holds a null view. All fields are
 * final and set once, and getRoot hands back the outer LinearLayoutCompat.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seldedex.ma2.R;

import custom.view.CustomBadgeView;

/**
 * Implementing ViewBinding lets code that only knows the interface call getRoot on any binding.
 */
public final class LayoutTopBottomButtonsBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat because bind casts the given view to it; a layout whose outer
   * element has another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Paired views such as badgeMessage and badgeMessageWide are separate required views: bind
   * throws if either id is absent from the layout.
   */
  @NonNull
  public final CustomBadgeView badgeMessage;

  @NonNull
  public final CustomBadgeView badgeMessageWide;

  @NonNull
  public final MaterialCardView buttonCoupon;

  @NonNull
  public final MaterialCardView buttonFavoriteShop;

  @NonNull
  public final MaterialCardView buttonFavoriteShopWide;

  @NonNull
  public final MaterialCardView buttonMessage;

  @NonNull
  public final MaterialCardView buttonMessageWide;

  @NonNull
  public final MaterialCardView buttonNote;

  @NonNull
  public final MaterialCardView buttonPassport;

  @NonNull
  public final MaterialCardView buttonServicing;

  /**
   * Guidelines are bound like any other view, so deleting one from the XML breaks bind even if no
   * code reads this field.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView imageCouponBadge;

  @NonNull
  public final AppCompatImageView imageFavoriteShop;

  @NonNull
  public final AppCompatImageView imageFavoriteShopWide;

  @NonNull
  public final ConstraintLayout layoutMember;

  @NonNull
  public final ConstraintLayout layoutNoMember;

  @NonNull
  public final Guideline memberGuidelineLeft;

  @NonNull
  public final Guideline memberGuidelineRight;

  /**
   * Private, so instances come only from bind, and every argument has already been checked for
   * null there.
   */
  private LayoutTopBottomButtonsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomBadgeView badgeMessage, @NonNull CustomBadgeView badgeMessageWide,
      @NonNull MaterialCardView buttonCoupon, @NonNull MaterialCardView buttonFavoriteShop,
      @NonNull MaterialCardView buttonFavoriteShopWide, @NonNull MaterialCardView buttonMessage,
      @NonNull MaterialCardView buttonMessageWide, @NonNull MaterialCardView buttonNote,
      @NonNull MaterialCardView buttonPassport, @NonNull MaterialCardView buttonServicing,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull AppCompatImageView imageCouponBadge, @NonNull AppCompatImageView imageFavoriteShop,
      @NonNull AppCompatImageView imageFavoriteShopWide, @NonNull ConstraintLayout layoutMember,
      @NonNull ConstraintLayout layoutNoMember, @NonNull Guideline memberGuidelineLeft,
      @NonNull Guideline memberGuidelineRight) {
    this.rootView = rootView;
    this.badgeMessage = badgeMessage;
    this.badgeMessageWide = badgeMessageWide;
    this.buttonCoupon = buttonCoupon;
    this.buttonFavoriteShop = buttonFavoriteShop;
    this.buttonFavoriteShopWide = buttonFavoriteShopWide;
    this.buttonMessage = buttonMessage;
    this.buttonMessageWide = buttonMessageWide;
    this.buttonNote = buttonNote;
    this.buttonPassport = buttonPassport;
    this.buttonServicing = buttonServicing;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.imageCouponBadge = imageCouponBadge;
    this.imageFavoriteShop = imageFavoriteShop;
    this.imageFavoriteShopWide = imageFavoriteShopWide;
    this.layoutMember = layoutMember;
    this.layoutNoMember = layoutNoMember;
    this.memberGuidelineLeft = memberGuidelineLeft;
    this.memberGuidelineRight = memberGuidelineRight;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from its XML layout attributes and the
   * caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutTopBottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, or parent.addView throws NullPointerException.
   */
  @NonNull
  public static LayoutTopBottomButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the layout params match its type, but attach stays false: with true the
    // inflater would return parent itself, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.layout_top_bottom_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is absent the exception comes with root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutTopBottomButtonsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this block to the one shared error path after it; the block
    // itself is left normally only through its return.
    missingId: {
      // Lookups stop at the first absent id, so if both button_note and layout_member are absent,
      // only button_note, which is looked up first, appears in the message.
      id = R.id.badge_message;
      // Returns null when no view under rootView has the id; the result type comes from this
      // variable, so a view of another class with this id fails with ClassCastException instead.
      CustomBadgeView badgeMessage = ViewBindings.findChildViewById(rootView, id);
      if (badgeMessage == null) {
        break missingId;
      }

      id = R.id.badge_message_wide;
      CustomBadgeView badgeMessageWide = ViewBindings.findChildViewById(rootView, id);
      if (badgeMessageWide == null) {
        break missingId;
      }

      id = R.id.button_coupon;
      MaterialCardView buttonCoupon = ViewBindings.findChildViewById(rootView, id);
      if (buttonCoupon == null) {
        break missingId;
      }

      id = R.id.button_favorite_shop;
      MaterialCardView buttonFavoriteShop = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavoriteShop == null) {
        break missingId;
      }

      id = R.id.button_favorite_shop_wide;
      MaterialCardView buttonFavoriteShopWide = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavoriteShopWide == null) {
        break missingId;
      }

      id = R.id.button_message;
      MaterialCardView buttonMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessage == null) {
        break missingId;
      }

      id = R.id.button_message_wide;
      MaterialCardView buttonMessageWide = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessageWide == null) {
        break missingId;
      }

      id = R.id.button_note;
      MaterialCardView buttonNote = ViewBindings.findChildViewById(rootView, id);
      if (buttonNote == null) {
        break missingId;
      }

      id = R.id.button_passport;
      MaterialCardView buttonPassport = ViewBindings.findChildViewById(rootView, id);
      if (buttonPassport == null) {
        break missingId;
      }

      id = R.id.button_servicing;
      MaterialCardView buttonServicing = ViewBindings.findChildViewById(rootView, id);
      if (buttonServicing == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.image_coupon_badge;
      AppCompatImageView imageCouponBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageCouponBadge == null) {
        break missingId;
      }

      id = R.id.image_favorite_shop;
      AppCompatImageView imageFavoriteShop = ViewBindings.findChildViewById(rootView, id);
      if (imageFavoriteShop == null) {
        break missingId;
      }

      id = R.id.image_favorite_shop_wide;
      AppCompatImageView imageFavoriteShopWide = ViewBindings.findChildViewById(rootView, id);
      if (imageFavoriteShopWide == null) {
        break missingId;
      }

      id = R.id.layout_member;
      ConstraintLayout layoutMember = ViewBindings.findChildViewById(rootView, id);
      if (layoutMember == null) {
        break missingId;
      }

      id = R.id.layout_no_member;
      ConstraintLayout layoutNoMember = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoMember == null) {
        break missingId;
      }

      id = R.id.member_guideline_left;
      Guideline memberGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (memberGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.member_guideline_right;
      Guideline memberGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (memberGuidelineRight == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view.
      return new LayoutTopBottomButtonsBinding((LinearLayoutCompat) rootView, badgeMessage,
          badgeMessageWide, buttonCoupon, buttonFavoriteShop, buttonFavoriteShopWide, buttonMessage,
          buttonMessageWide, buttonNote, buttonPassport, buttonServicing, guidelineLeft,
          guidelineRight, imageCouponBadge, imageFavoriteShop, imageFavoriteShopWide, layoutMember,
          layoutNoMember, memberGuidelineLeft, memberGuidelineRight);
    }
    // Converts the numeric id back to its full resource name, in the form package:id/entry, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means bind and inflate never return null, so callers need no null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
