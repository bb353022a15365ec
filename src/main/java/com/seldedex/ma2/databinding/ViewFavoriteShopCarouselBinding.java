/*
 * Collects the eight id-bearing views of the view_favorite_shop_carousel layout, including a
 * ViewPager2 and a PageIndicator, into final fields under a LinearLayoutCompat root. inflate
 * builds the tree from R.layout.view_favorite_shop_carousel and passes it to bind, and bind also
 * works on a tree inflated elsewhere. Each id is resolved in turn, and the first absent one ends
 * binding with a NullPointerException naming it, so a returned binding has every field set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.PageIndicator;

public final class ViewFavoriteShopCarouselBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayoutCompat; any other root class fails that cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView buttonArrowLeft;

  @NonNull
  public final AppCompatImageView buttonArrowRight;

  @NonNull
  public final AppCompatImageView buttonFavoriteShopRegistration;

  @NonNull
  public final ConstraintLayout layoutCarousel;

  @NonNull
  public final MaterialCardView layoutEmpty;

  /**
   * Bound by its own class, so the view with id page_indicator in the XML must be a PageIndicator
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final PageIndicator pageIndicator;

  /**
   * Holds the ViewPager2 itself; this binding sets no adapter on it, so pages appear only after a
   * caller gives it one.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatTextView textEmpty;

  /**
   * Reached only from bind once all eight views are found.
   */
  private ViewFavoriteShopCarouselBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView buttonArrowLeft, @NonNull AppCompatImageView buttonArrowRight,
      @NonNull AppCompatImageView buttonFavoriteShopRegistration,
      @NonNull ConstraintLayout layoutCarousel, @NonNull MaterialCardView layoutEmpty,
      @NonNull PageIndicator pageIndicator, @NonNull ViewPager2 pager,
      @NonNull AppCompatTextView textEmpty) {
    this.rootView = rootView;
    this.buttonArrowLeft = buttonArrowLeft;
    this.buttonArrowRight = buttonArrowRight;
    this.buttonFavoriteShopRegistration = buttonFavoriteShopRegistration;
    this.layoutCarousel = layoutCarousel;
    this.layoutEmpty = layoutEmpty;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoriteShopCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; parent.addView below throws NullPointerException
   * otherwise.
   */
  @NonNull
  public static ViewFavoriteShopCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout's root rather than parent, which
    // bind needs as its starting point.
    View root = inflater.inflate(R.layout.view_favorite_shop_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so an absent view throws with root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewFavoriteShopCarouselBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path can name the view that was absent.
    int id;
    missingId: {
      // Lookups follow this fixed order and stop at the first miss: with both pager and text_empty
      // absent, only pager is reported.
      id = R.id.button_arrow_left;
      AppCompatImageView buttonArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonArrowLeft == null) {
        break missingId;
      }

      id = R.id.button_arrow_right;
      AppCompatImageView buttonArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonArrowRight == null) {
        break missingId;
      }

      id = R.id.button_favorite_shop_registration;
      AppCompatImageView buttonFavoriteShopRegistration = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavoriteShopRegistration == null) {
        break missingId;
      }

      id = R.id.layout_carousel;
      ConstraintLayout layoutCarousel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarousel == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      MaterialCardView layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.text_empty;
      AppCompatTextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      return new ViewFavoriteShopCarouselBinding((LinearLayoutCompat) rootView, buttonArrowLeft,
          buttonArrowRight, buttonFavoriteShopRegistration, layoutCarousel, layoutEmpty,
          pageIndicator, pager, textEmpty);
    }
    // Converts the id left in id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
