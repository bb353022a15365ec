/*
 * Binds the stamp rally prize item layout, a CardView holding a barrier, an exchange button, a
 * prize image and two text views, to typed public fields. inflate builds the hierarchy and
 * forwards it to bind, which looks up the six children by id and only then calls the private
 * constructor. A missing child aborts binding with a NullPointerException carrying the resource
 * name of the first id not found.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.stamp_rally_ui.R;
import com.seldedex.ma2.view.NautilusActionButtonSWide;

public final class ViewStampRallyPrizeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A constraint helper that is still resolved as a required view; removing it from the layout
   * makes bind fail like any other missing child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final NautilusActionButtonSWide buttonExchange;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ShapeableImageView imageViewPrize;

  @NonNull
  public final TextView textViewExchangeLimitDatetime;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only bind calls this, so every argument has already been checked against null.
   */
  private ViewStampRallyPrizeItemBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull NautilusActionButtonSWide buttonExchange, @NonNull ConstraintLayout constraint,
      @NonNull ShapeableImageView imageViewPrize,
      @NonNull TextView textViewExchangeLimitDatetime, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonExchange = buttonExchange;
    this.constraint = constraint;
    this.imageViewPrize = imageViewPrize;
    this.textViewExchangeLimitDatetime = textViewExchangeLimitDatetime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStampRallyPrizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStampRallyPrizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated card, not the parent; attaching,
    // if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.view_stamp_rally_prize_item, parent, false);
    // With attachToParent true the parent must not be null, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStampRallyPrizeItemBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any lookup jump straight to the error path; id is set before each lookup so,
    // for example, a layout lacking both the button and the image reports button_exchange, the
    // earlier of the two.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_exchange;
      NautilusActionButtonSWide buttonExchange = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new ViewStampRallyPrizeItemBinding((CardView) rootView, barrier, buttonExchange,
          constraint, imageViewPrize, textViewExchangeLimitDatetime, textViewTitle);
    }
    // getResourceName turns the numeric id into a package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
