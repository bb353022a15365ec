/*
 * Holds typed references to the six child views of the view_lottery_list_item layout, whose root
 * is a CardView. inflate builds the layout and passes its root to bind. bind looks up each child
 * by id in a fixed order and throws NullPointerException naming the first missing one; otherwise
 * the constructor stores all six together with the root.
 */
package com.seldedex.ma2.lottery_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.lottery_ui.R;

/** View binding of view_lottery_list_item. */
public final class ViewLotteryListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewLottery;

  @NonNull
  public final View viewImageDivider;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewPeriodDateTime;

  @NonNull
  public final View viewOverlay;

  @NonNull
  public final ImageView imageViewOverlay;

  /**
   * Private, so a binding is only created through bind after every view has been checked.
   */
  private ViewLotteryListItemBinding(@NonNull CardView rootView, @NonNull ImageView imageViewLottery, @NonNull View viewImageDivider, @NonNull TextView textViewTitle, @NonNull TextView textViewPeriodDateTime, @NonNull View viewOverlay, @NonNull ImageView imageViewOverlay) {
    this.rootView = rootView;
    this.imageViewLottery = imageViewLottery;
    this.viewImageDivider = viewImageDivider;
    this.textViewTitle = textViewTitle;
    this.textViewPeriodDateTime = textViewPeriodDateTime;
    this.viewOverlay = viewOverlay;
    this.imageViewOverlay = imageViewOverlay;
  }

  /**
   * Returns the CardView type, so callers can use card APIs without casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLotteryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLotteryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent still supplies layout params. The view is added
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_lottery_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLotteryListItemBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error below, with id still holding the view that was
    // not found.
    missingId: {
      // id is updated before each lookup, so the error always names the view being checked.
      id = R.id.image_view_lottery;
      ImageView imageViewLottery = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLottery == null) {
        break missingId;
      }

      id = R.id.view_image_divider;
      View viewImageDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewImageDivider == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_period_date_time;
      TextView textViewPeriodDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPeriodDateTime == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      id = R.id.image_view_overlay;
      ImageView imageViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOverlay == null) {
        break missingId;
      }

      // The root is cast to CardView, so bind expects a CardView root.
      return new ViewLotteryListItemBinding((CardView) rootView, imageViewLottery, viewImageDivider, textViewTitle, textViewPeriodDateTime, viewOverlay, imageViewOverlay);
    }
    // The message carries the full resource name, for example ending in id/view_overlay when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
