/*
 * Inflates the view_stamp_card_prize_item layout, rooted in a CardView, and holds eight required
 * child views in final fields: a NautilusActionButtonSNarrow, a ConstraintLayout, a
 * ShapeableImageView and five TextViews. Both inflate overloads end in bind, which looks the
 * children up by id in a fixed order and builds the holder only if each is found, otherwise
 * throwing with the first absent id. The holder keeps references only; filling the views is left
 * to whoever holds it.
 */
package com.seldedex.ma2.stamp_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.stamp_ui.R;
import com.seldedex.ma2.view.NautilusActionButtonSNarrow;

public final class ViewStampCardPrizeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final NautilusActionButtonSNarrow buttonExchange;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ShapeableImageView imageViewPrize;

  @NonNull
  public final TextView textViewExchangeLimitDatetime;

  @NonNull
  public final TextView textViewRemainingExchangeCount;

  /**
   * Required like textViewRemainingExchangeCount; bind fails if either id is absent from the
   * layout.
   */
  @NonNull
  public final TextView textViewRemainingExchangeCountAlt;

  @NonNull
  public final TextView textViewStampNum;

  @NonNull
  public final TextView textViewTitle;

  private ViewStampCardPrizeItemBinding(@NonNull CardView rootView,
      @NonNull NautilusActionButtonSNarrow buttonExchange, @NonNull ConstraintLayout constraint,
      @NonNull ShapeableImageView imageViewPrize,
      @NonNull TextView textViewExchangeLimitDatetime,
      @NonNull TextView textViewRemainingExchangeCount,
      @NonNull TextView textViewRemainingExchangeCountAlt, @NonNull TextView textViewStampNum,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonExchange = buttonExchange;
    this.constraint = constraint;
    this.imageViewPrize = imageViewPrize;
    this.textViewExchangeLimitDatetime = textViewExchangeLimitDatetime;
    this.textViewRemainingExchangeCount = textViewRemainingExchangeCount;
    this.textViewRemainingExchangeCountAlt = textViewRemainingExchangeCountAlt;
    this.textViewStampNum = textViewStampNum;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStampCardPrizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is inflated detached and the caller adds
    // getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStampCardPrizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the parent, when given, only lends layout parameters, and the
    // explicit add below throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.view_stamp_card_prize_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStampCardPrizeItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      // button_exchange is searched first, so if it is absent id stays at R.id.button_exchange and
      // none of the other seven children is looked up.
      id = R.id.button_exchange;
      // The lookup result is cast to NautilusActionButtonSNarrow on assignment; a view with this
      // id but another class throws ClassCastException rather than the missing-view error.
      NautilusActionButtonSNarrow buttonExchange = ViewBindings.findChildViewById(rootView, id);
      if (buttonExchange == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.image_view_prize;
      ShapeableImageView imageViewPrize = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPrize == null) {
        break missingId;
      }

      id = R.id.text_view_exchange_limit_datetime;
      TextView textViewExchangeLimitDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewExchangeLimitDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_remaining_exchange_count;
      TextView textViewRemainingExchangeCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemainingExchangeCount == null) {
        break missingId;
      }

      id = R.id.text_view_remaining_exchange_count_alt;
      TextView textViewRemainingExchangeCountAlt = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemainingExchangeCountAlt == null) {
        break missingId;
      }

      id = R.id.text_view_stamp_num;
      TextView textViewStampNum = ViewBindings.findChildViewById(rootView, id);
      if (textViewStampNum == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a CardView.
      return new ViewStampCardPrizeItemBinding((CardView) rootView, buttonExchange, constraint,
          imageViewPrize, textViewExchangeLimitDatetime, textViewRemainingExchangeCount,
          textViewRemainingExchangeCountAlt, textViewStampNum, textViewTitle);
    }
    // getResourceName turns the int id into its package:type/entry name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
