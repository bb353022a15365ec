/*
 * Inflates the fragment_stamp_card_detail layout and holds its ConstraintLayout root plus
 * seventeen required child views in final public fields, among them two RecyclerViews, a
 * NestedScrollView, a MaterialToolbar, a NautilusActionButtonLWide and a NautilusListStateView.
 * Both inflate overloads end in bind, which resolves every child by id in a fixed order and builds
 * the holder only when all seventeen are present, otherwise throwing with the first absent id.
 * Each holder belongs to the single view tree it was bound to; every inflate call creates new
 * views and a new holder.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.stamp_ui.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusListStateView;

public final class FragmentStampCardDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NautilusActionButtonLWide buttonCheckIn;

  @NonNull
  public final CardView cardViewStamp;

  /**
   * R.id.divider is also looked up by the other bindings in this package; here it resolves to this
   * layout's divider because bind searches only under this binding's root.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final ImageView imageViewInformation;

  @NonNull
  public final NautilusListStateView listStateView;

  @NonNull
  public final RecyclerView recyclerPrize;

  @NonNull
  public final RecyclerView recyclerStamp;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewPeriod;

  @NonNull
  public final TextView textViewPrizeExchangeEnable;

  @NonNull
  public final TextView textViewPrizeHeader;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewButtonShadow;

  @NonNull
  public final FrameLayout viewButtons;

  @NonNull
  public final ConstraintLayout viewStampContainer;

  private FragmentStampCardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull NautilusActionButtonLWide buttonCheckIn, @NonNull CardView cardViewStamp,
      @NonNull View divider, @NonNull ImageView imageViewHeader,
      @NonNull ImageView imageViewInformation, @NonNull NautilusListStateView listStateView,
      @NonNull RecyclerView recyclerPrize, @NonNull RecyclerView recyclerStamp,
      @NonNull NestedScrollView scrollView, @NonNull TextView textViewPeriod,
      @NonNull TextView textViewPrizeExchangeEnable, @NonNull TextView textViewPrizeHeader,
      @NonNull TextView textViewTitle, @NonNull MaterialToolbar toolbar,
      @NonNull View viewButtonShadow, @NonNull FrameLayout viewButtons,
      @NonNull ConstraintLayout viewStampContainer) {
    this.rootView = rootView;
    this.buttonCheckIn = buttonCheckIn;
    this.cardViewStamp = cardViewStamp;
    this.divider = divider;
    this.imageViewHeader = imageViewHeader;
    this.imageViewInformation = imageViewInformation;
    this.listStateView = listStateView;
    this.recyclerPrize = recyclerPrize;
    this.recyclerStamp = recyclerStamp;
    this.scrollView = scrollView;
    this.textViewPeriod = textViewPeriod;
    this.textViewPrizeExchangeEnable = textViewPrizeExchangeEnable;
    this.textViewPrizeHeader = textViewPrizeHeader;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.viewButtonShadow = viewButtonShadow;
    this.viewButtons = viewButtons;
    this.viewStampContainer = viewStampContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStampCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout parameters and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStampCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, letting the parent supply
    // layout parameters while the explicit addView below does the attaching; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_stamp_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStampCardDetailBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    // If button_check_in is found but card_view_stamp is not, id stays at R.id.card_view_stamp and
    // the remaining fifteen lookups are skipped; the order decides which id is reported when
    // several are missing, not whether binding fails.
    missingId: {
      id = R.id.button_check_in;
      // The lookup result is assigned straight to the declared type, so a view that has this id
      // but a different class ends in ClassCastException rather than the missing-view error below.
      NautilusActionButtonLWide buttonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckIn == null) {
        break missingId;
      }

      id = R.id.card_view_stamp;
      CardView cardViewStamp = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStamp == null) {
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

      id = R.id.image_view_information;
      ImageView imageViewInformation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInformation == null) {
        break missingId;
      }

      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.recycler_prize;
      RecyclerView recyclerPrize = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrize == null) {
        break missingId;
      }

      id = R.id.recycler_stamp;
      RecyclerView recyclerStamp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerStamp == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.text_view_prize_header;
      TextView textViewPrizeHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrizeHeader == null) {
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

      id = R.id.view_button_shadow;
      View viewButtonShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonShadow == null) {
        break missingId;
      }

      id = R.id.view_buttons;
      FrameLayout viewButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewButtons == null) {
        break missingId;
      }

      id = R.id.view_stamp_container;
      ConstraintLayout viewStampContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewStampContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentStampCardDetailBinding((ConstraintLayout) rootView, buttonCheckIn,
          cardViewStamp, divider, imageViewHeader, imageViewInformation, listStateView,
          recyclerPrize, recyclerStamp, scrollView, textViewPeriod, textViewPrizeExchangeEnable,
          textViewPrizeHeader, textViewTitle, toolbar, viewButtonShadow, viewButtons,
          viewStampContainer);
    }
    // getResourceName yields the full package:type/entry form of the id, so the message identifies
    // both the missing entry and the package that defines it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
