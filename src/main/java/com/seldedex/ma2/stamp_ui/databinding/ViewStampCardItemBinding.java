/*
 * Inflates the view_stamp_card_item layout, rooted in a CardView, and holds nine required child
 * views in final fields, a ComposeView among them alongside ordinary Views. Both inflate overloads
 * end in bind, which resolves the children by id in a fixed order and either returns the holder or
 * throws naming the first absent id. The holder only references views: it sets no text, images or
 * composable content itself.
 */
package com.seldedex.ma2.stamp_ui.databinding;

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

import com.seldedex.ma2.stamp_ui.R;

public final class ViewStampCardItemBinding implements ViewBinding {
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

  private ViewStampCardItemBinding(@NonNull CardView rootView,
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
  public static ViewStampCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the returned root must be added to a
    // hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStampCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent, if any, only supplies layout parameters, and the
    // add below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_stamp_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStampCardItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    // With compose_exchange_limit_datetime present and constraint absent, id is left at
    // R.id.constraint and the other seven lookups never run, so only one missing id is reported
    // per failure.
    missingId: {
      id = R.id.compose_exchange_limit_datetime;
      // The lookup is cast to the declared type on assignment, so a view with this id but another
      // class throws ClassCastException instead of reaching the missing-view error.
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

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a CardView.
      return new ViewStampCardItemBinding((CardView) rootView, composeExchangeLimitDatetime,
          constraint, containerPrizeExchangeEnable, divider, imageViewHeader, imageViewHeaderOverlay,
          textViewPeriod, textViewPrizeExchangeEnable, textViewTitle);
    }
    // getResourceName expands the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
