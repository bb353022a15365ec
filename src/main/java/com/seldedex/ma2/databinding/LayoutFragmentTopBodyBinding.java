/*
 * Binds the body of the top screen: a LinearLayoutCompat root with ad and banner frames, show-more
 * rows, a favourite-shop carousel, two RecyclerViews, headings, a bottom space and an included
 * button bar. bind looks up fourteen children in a fixed order. For the included layout, it hands
 * the found view to LayoutTopBottomButtonsBinding.bind, so the button bar is exposed as a nested
 * binding instead of a raw view. A missing id anywhere stops the lookups and is reported by name.
 * Only when every lookup succeeds is the binding built.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

import custom.view.FavoriteShopCarouselView;

public final class LayoutFragmentTopBodyBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot. Every other field is found
   * beneath it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout arutanaAdContainer;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final LinearLayoutCompat contentsShowMore;

  @NonNull
  public final LinearLayoutCompat couponShowMore;

  @NonNull
  public final FavoriteShopCarouselView favoriteShopCarouselView;

  /**
   * Holds a nested binding built from the view found under layout_buttons rather than that view
   * itself, so callers reach the button bar's views through it.
   */
  @NonNull
  public final LayoutTopBottomButtonsBinding layoutButtons;

  @NonNull
  public final ConstraintLayout layoutContents;

  @NonNull
  public final LinearLayoutCompat layoutFavoriteShop;

  @NonNull
  public final ConstraintLayout layoutRecommendCoupon;

  @NonNull
  public final RecyclerView recyclerContents;

  @NonNull
  public final RecyclerView recyclerCoupon;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final AppCompatTextView textContents;

  @NonNull
  public final AppCompatTextView textRecommendCoupon;

  /**
   * Takes the nested binding, not the included view, so an instance exists only after both this
   * layout and the included one have been bound.
   */
  private LayoutFragmentTopBodyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout arutanaAdContainer, @NonNull FrameLayout bannerContainer,
      @NonNull LinearLayoutCompat contentsShowMore, @NonNull LinearLayoutCompat couponShowMore,
      @NonNull FavoriteShopCarouselView favoriteShopCarouselView,
      @NonNull LayoutTopBottomButtonsBinding layoutButtons,
      @NonNull ConstraintLayout layoutContents,
      @NonNull LinearLayoutCompat layoutFavoriteShop,
      @NonNull ConstraintLayout layoutRecommendCoupon, @NonNull RecyclerView recyclerContents,
      @NonNull RecyclerView recyclerCoupon, @NonNull Space spaceBottom,
      @NonNull AppCompatTextView textContents, @NonNull AppCompatTextView textRecommendCoupon) {
    this.rootView = rootView;
    this.arutanaAdContainer = arutanaAdContainer;
    this.bannerContainer = bannerContainer;
    this.contentsShowMore = contentsShowMore;
    this.couponShowMore = couponShowMore;
    this.favoriteShopCarouselView = favoriteShopCarouselView;
    this.layoutButtons = layoutButtons;
    this.layoutContents = layoutContents;
    this.layoutFavoriteShop = layoutFavoriteShop;
    this.layoutRecommendCoupon = layoutRecommendCoupon;
    this.recyclerContents = recyclerContents;
    this.recyclerCoupon = recyclerCoupon;
    this.spaceBottom = spaceBottom;
    this.textContents = textContents;
    this.textRecommendCoupon = textRecommendCoupon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentTopBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentTopBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root. Had it attached, it
    // would return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.layout_fragment_top_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentTopBodyBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below writes id first, so a break always reports the view that was just sought.
    // For example, if banner_container is missing, the message names banner_container and the
    // later views are never searched.
    missingId: {
      id = R.id.arutana_ad_container;
      FrameLayout arutanaAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (arutanaAdContainer == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.contents_show_more;
      LinearLayoutCompat contentsShowMore = ViewBindings.findChildViewById(rootView, id);
      if (contentsShowMore == null) {
        break missingId;
      }

      id = R.id.coupon_show_more;
      LinearLayoutCompat couponShowMore = ViewBindings.findChildViewById(rootView, id);
      if (couponShowMore == null) {
        break missingId;
      }

      id = R.id.favorite_shop_carousel_view;
      FavoriteShopCarouselView favoriteShopCarouselView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteShopCarouselView == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      // Found as a plain View, since only the nested binding below needs its concrete type.
      View layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }
      // Any failure in the nested bind surfaces here, before layout_contents and the later ids are
      // checked. It therefore takes precedence over a view missing later in this layout.
      LayoutTopBottomButtonsBinding binding_layoutButtons = LayoutTopBottomButtonsBinding.bind(layoutButtons);

      id = R.id.layout_contents;
      ConstraintLayout layoutContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutContents == null) {
        break missingId;
      }

      id = R.id.layout_favorite_shop;
      LinearLayoutCompat layoutFavoriteShop = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavoriteShop == null) {
        break missingId;
      }

      id = R.id.layout_recommend_coupon;
      ConstraintLayout layoutRecommendCoupon = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendCoupon == null) {
        break missingId;
      }

      id = R.id.recycler_contents;
      RecyclerView recyclerContents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContents == null) {
        break missingId;
      }

      id = R.id.recycler_coupon;
      RecyclerView recyclerCoupon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCoupon == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.text_contents;
      AppCompatTextView textContents = ViewBindings.findChildViewById(rootView, id);
      if (textContents == null) {
        break missingId;
      }

      id = R.id.text_recommend_coupon;
      AppCompatTextView textRecommendCoupon = ViewBindings.findChildViewById(rootView, id);
      if (textRecommendCoupon == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast expects the layout's top
      // element to be a LinearLayoutCompat and throws ClassCastException otherwise.
      return new LayoutFragmentTopBodyBinding((LinearLayoutCompat) rootView, arutanaAdContainer,
          bannerContainer, contentsShowMore, couponShowMore, favoriteShopCarouselView,
          binding_layoutButtons, layoutContents, layoutFavoriteShop, layoutRecommendCoupon,
          recyclerContents, recyclerCoupon, spaceBottom, textContents, textRecommendCoupon);
    }
    // id still holds the last id assigned before the break, which is the missing one.
    // getResourceName turns it into a readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
