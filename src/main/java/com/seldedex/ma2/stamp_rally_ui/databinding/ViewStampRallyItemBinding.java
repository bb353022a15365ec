/*
 * Wraps an inflated stamp rally item layout, whose root is a CardView, and exposes its child views
 * as public final fields so callers skip repeated lookups. The inflate overloads create the view
 * hierarchy and pass it to bind, which resolves each required child by id in a fixed order and
 * builds the instance through the private constructor. If a child is absent, bind throws a
 * NullPointerException naming the first missing id, so a returned binding has every field set.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.stamp_rally_ui.R;

public final class ViewStampRallyItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, and final, so the root cannot change after
   * binding.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ComposeView composeExchangeLimitDatetime;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final FrameLayout containerPrizeExchangeEnable;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final ImageView imageViewHeaderOverlay;

  @NonNull
  public final TextView textViewPeriod;

  @NonNull
  public final TextView textViewPrizeExchangeEnable;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private so that instances come only from bind, after every lookup has returned non-null.
   */
  private ViewStampRallyItemBinding(@NonNull CardView rootView,
      @NonNull ComposeView composeExchangeLimitDatetime, @NonNull ConstraintLayout constraint,
      @NonNull FrameLayout containerPrizeExchangeEnable, @NonNull View divider,
      @NonNull ImageView imageViewHeader, @NonNull ImageView imageViewHeaderOverlay,
      @NonNull TextView textViewPeriod, @NonNull TextView textViewPrizeExchangeEnable,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.composeExchangeLimitDatetime = composeExchangeLimitDatetime;
    this.constraint = constraint;
    this.containerPrizeExchangeEnable = containerPrizeExchangeEnable;
    this.divider = divider;
    this.imageViewHeader = imageViewHeader;
    this.imageViewHeaderOverlay = imageViewHeaderOverlay;
    this.textViewPeriod = textViewPeriod;
    this.textViewPrizeExchangeEnable = textViewPrizeExchangeEnable;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStampRallyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStampRallyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built from it; attaching is forced off
    // here so inflate returns the card itself rather than the parent, which bind needs as its
    // root.
    View root = inflater.inflate(R.layout.view_stamp_rally_item, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStampRallyItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after it reports exactly which view was missing; with several missing, the first
    // in this order is the one named.
    missingId: {
      id = R.id.compose_exchange_limit_datetime;
      // A view with this id but a different class throws ClassCastException at this assignment
      // instead of the missing-id exception.
      ComposeView composeExchangeLimitDatetime = ViewBindings.findChildViewById(rootView, id);
      if (composeExchangeLimitDatetime == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.container_prize_exchange_enable;
      FrameLayout containerPrizeExchangeEnable = ViewBindings.findChildViewById(rootView, id);
      if (containerPrizeExchangeEnable == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view_header;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.image_view_header_overlay;
      ImageView imageViewHeaderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeaderOverlay == null) {
        break missingId;
      }

      id = R.id.text_view_period;
      TextView textViewPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewPeriod == null) {
        break missingId;
      }

      id = R.id.text_view_prize_exchange_enable;
      TextView textViewPrizeExchangeEnable = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrizeExchangeEnable == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here.
      return new ViewStampRallyItemBinding((CardView) rootView, composeExchangeLimitDatetime,
          constraint, containerPrizeExchangeEnable, divider, imageViewHeader, imageViewHeaderOverlay,
          textViewPeriod, textViewPrizeExchangeEnable, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
