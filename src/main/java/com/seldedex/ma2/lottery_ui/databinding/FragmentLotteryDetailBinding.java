/*
 * Holds typed references to the seventeen child views of the fragment_lottery_detail layout, whose
 * root is a FrameLayout. inflate builds the layout and passes its root to bind. bind looks up each
 * child by id in a fixed order and throws NullPointerException naming the first one it cannot
 * find. Only when all seventeen are present does the constructor store them with the root. The
 * fields are final and non-null, so a binding that exists always has every view.
 */
package com.seldedex.ma2.lottery_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.lottery_ui.R;
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryCircleScratchView;
import com.seldedex.ma2.view.NautilusListStateView;

/** View binding of fragment_lottery_detail. */
public final class FragmentLotteryDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the FrameLayout type rather than plain
   * View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final ConstraintLayout viewRootConstraint;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final LinearLayout viewInfoContainer;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewPeriodDateTime;

  @NonNull
  public final ImageView imageViewLottery;

  @NonNull
  public final ImageView imageViewScratchCardSecret;

  /**
   * The custom scratch cover view. Its listener reports the scratched share as an integer percent.
   */
  @NonNull
  public final NautilusLotteryCircleScratchView scratchViewScratchCardCover;

  @NonNull
  public final LinearLayout resultView;

  /**
   * Typed as plain View, so callers see only the View API unless they cast it.
   */
  @NonNull
  public final View lottieAnimationViewResultBackground;

  @NonNull
  public final ImageView imageViewResult;

  @NonNull
  public final TextView textViewResult;

  @NonNull
  public final MaterialButton buttonWinningResult;

  @NonNull
  public final MaterialButton buttonLosingResult;

  /**
   * The same view type that NautilusLotteryListViewFragment drives with ListLoadState values.
   */
  @NonNull
  public final NautilusListStateView listStateView;

  /**
   * Private: bind is the only path that creates a binding, so every field is checked before it is
   * stored.
   */
  private FragmentLotteryDetailBinding(@NonNull FrameLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ScrollView scroll, @NonNull ConstraintLayout viewRootConstraint, @NonNull ConstraintLayout constraint, @NonNull LinearLayout viewInfoContainer, @NonNull TextView textViewTitle, @NonNull TextView textViewPeriodDateTime, @NonNull ImageView imageViewLottery, @NonNull ImageView imageViewScratchCardSecret, @NonNull NautilusLotteryCircleScratchView scratchViewScratchCardCover, @NonNull LinearLayout resultView, @NonNull View lottieAnimationViewResultBackground, @NonNull ImageView imageViewResult, @NonNull TextView textViewResult, @NonNull MaterialButton buttonWinningResult, @NonNull MaterialButton buttonLosingResult, @NonNull NautilusListStateView listStateView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scroll = scroll;
    this.viewRootConstraint = viewRootConstraint;
    this.constraint = constraint;
    this.viewInfoContainer = viewInfoContainer;
    this.textViewTitle = textViewTitle;
    this.textViewPeriodDateTime = textViewPeriodDateTime;
    this.imageViewLottery = imageViewLottery;
    this.imageViewScratchCardSecret = imageViewScratchCardSecret;
    this.scratchViewScratchCardCover = scratchViewScratchCardCover;
    this.resultView = resultView;
    this.lottieAnimationViewResultBackground = lottieAnimationViewResultBackground;
    this.imageViewResult = imageViewResult;
    this.textViewResult = textViewResult;
    this.buttonWinningResult = buttonWinningResult;
    this.buttonLosingResult = buttonLosingResult;
    this.listStateView = listStateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLotteryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLotteryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so that the parent still supplies layout params. The view is then
    // added by hand only when asked. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_lottery_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLotteryDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves the labeled block, carrying the id of the lookup that failed out to the
    // error below. A normal pass returns from inside the block instead.
    missingId: {
      // id is set before each lookup, so it always holds the id of the view being checked at the
      // moment a break occurs.
      id = R.id.toolbar;
      // findChildViewById searches the whole tree under rootView, not only its direct children.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.view_root_constraint;
      ConstraintLayout viewRootConstraint = ViewBindings.findChildViewById(rootView, id);
      if (viewRootConstraint == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.view_info_container;
      LinearLayout viewInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewInfoContainer == null) {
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

      id = R.id.image_view_lottery;
      ImageView imageViewLottery = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLottery == null) {
        break missingId;
      }

      id = R.id.image_view_scratch_card_secret;
      ImageView imageViewScratchCardSecret = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScratchCardSecret == null) {
        break missingId;
      }

      // Resolved as the custom scratch view type. A view with this id that has a different class
      // would fail the cast instead of returning null.
      id = R.id.scratch_view_scratch_card_cover;
      NautilusLotteryCircleScratchView scratchViewScratchCardCover = ViewBindings.findChildViewById(rootView, id);
      if (scratchViewScratchCardCover == null) {
        break missingId;
      }

      id = R.id.result_view;
      LinearLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view_result_background;
      View lottieAnimationViewResultBackground = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewResultBackground == null) {
        break missingId;
      }

      id = R.id.image_view_result;
      ImageView imageViewResult = ViewBindings.findChildViewById(rootView, id);
      if (imageViewResult == null) {
        break missingId;
      }

      id = R.id.text_view_result;
      TextView textViewResult = ViewBindings.findChildViewById(rootView, id);
      if (textViewResult == null) {
        break missingId;
      }

      id = R.id.button_winning_result;
      MaterialButton buttonWinningResult = ViewBindings.findChildViewById(rootView, id);
      if (buttonWinningResult == null) {
        break missingId;
      }

      id = R.id.button_losing_result;
      MaterialButton buttonLosingResult = ViewBindings.findChildViewById(rootView, id);
      if (buttonLosingResult == null) {
        break missingId;
      }

      // The last of the seventeen checks. Reaching the return means every view was found.
      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind expects a FrameLayout root.
      return new FragmentLotteryDetailBinding((FrameLayout) rootView, toolbar, scroll, viewRootConstraint, constraint, viewInfoContainer, textViewTitle, textViewPeriodDateTime, imageViewLottery, imageViewScratchCardSecret, scratchViewScratchCardCover, resultView, lottieAnimationViewResultBackground, imageViewResult, textViewResult, buttonWinningResult, buttonLosingResult, listStateView);
    }
    // Example: if text_view_result is absent, id still holds R.id.text_view_result, and the
    // message ends with that entry's full resource name in package:id/text_view_result form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
