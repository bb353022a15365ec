/*
 * Gives typed access to the views of the content_stamp_card layout, which holds several groups in
 * one tree. These are a loading progress layout, views under the no-stamp-cards names, a group for
 * an existing card with its counts, dates, progress bar and stamp table, and a prizes area. The
 * fields only hold the views: which group is visible and what the views show is left to the code
 * that uses the binding. Every factory resolves to the library with this layout id, using the
 * default component unless one is passed.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;
import com.dortalor.R;

public abstract class ContentStampCardBinding extends ViewDataBinding {
  public final ImageView congratulationImage;

  public final ImageView congratulationImage2;

  public final TextView currentNumberOfStampCardValue;

  public final LinearLayout loadingProgressLayout;

  public final TextView maxNumberOfStampCardValue;

  public final TextView noStampCardsDescription;

  public final ImageView noStampCardsImage;

  /**
   * Typed as the app's own frame layout class rather than a platform view, so the field's type
   * follows that class.
   */
  public final FixedAspectRateFrameLayout noStampCardsImageFrame;

  public final LinearLayout noStampCardsLayout;

  public final TextView noStampCardsTips;

  public final LinearLayout prizesBaseLayout;

  public final TextView prizesIndexText;

  public final LinearLayout prizesLayout;

  public final Button squareCheckInButton;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  public final View stampCardBorder;

  public final TextView stampCardCollectableTerm;

  public final TextView stampCardCompletedCount;

  public final LinearLayout stampCardExistsLayout;

  public final TextView stampCardExpireDate;

  public final TextView stampCardNotice;

  public final TextView stampCardOverviewHeader;

  public final ProgressBar stampCardProgressBar;

  public final TextView stampCardProgresssBarMaxLabel;

  public final TextView stampCardProgresssBarMinLabel;

  public final Button stampExplainButton;

  public final TableLayout stampImagesTableLayout;

  public final RelativeLayout stampProgressBarLayout;

  /**
   * Parameters follow alphabetical field order, and the subclass must pass its mapped views in
   * that order. Many neighbours share a type (TextView, LinearLayout, ImageView, Button), so a
   * misplaced argument still compiles but wires the wrong view into a field.
   */
  protected ContentStampCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView congratulationImage, ImageView congratulationImage2,
      TextView currentNumberOfStampCardValue, LinearLayout loadingProgressLayout,
      TextView maxNumberOfStampCardValue, TextView noStampCardsDescription,
      ImageView noStampCardsImage, FixedAspectRateFrameLayout noStampCardsImageFrame,
      LinearLayout noStampCardsLayout, TextView noStampCardsTips, LinearLayout prizesBaseLayout,
      TextView prizesIndexText, LinearLayout prizesLayout, Button squareCheckInButton,
      View stampCardBorder, TextView stampCardCollectableTerm, TextView stampCardCompletedCount,
      LinearLayout stampCardExistsLayout, TextView stampCardExpireDate, TextView stampCardNotice,
      TextView stampCardOverviewHeader, ProgressBar stampCardProgressBar,
      TextView stampCardProgresssBarMaxLabel, TextView stampCardProgresssBarMinLabel,
      Button stampExplainButton, TableLayout stampImagesTableLayout,
      RelativeLayout stampProgressBarLayout) {
    // The observed-field count belongs to the subclass and is passed straight to the library.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final, so these assignments are the only time the views are set; they stay
    // fixed for the binding's life.
    this.congratulationImage = congratulationImage;
    this.congratulationImage2 = congratulationImage2;
    this.currentNumberOfStampCardValue = currentNumberOfStampCardValue;
    this.loadingProgressLayout = loadingProgressLayout;
    this.maxNumberOfStampCardValue = maxNumberOfStampCardValue;
    this.noStampCardsDescription = noStampCardsDescription;
    this.noStampCardsImage = noStampCardsImage;
    this.noStampCardsImageFrame = noStampCardsImageFrame;
    this.noStampCardsLayout = noStampCardsLayout;
    this.noStampCardsTips = noStampCardsTips;
    this.prizesBaseLayout = prizesBaseLayout;
    this.prizesIndexText = prizesIndexText;
    this.prizesLayout = prizesLayout;
    this.squareCheckInButton = squareCheckInButton;
    this.stampCardBorder = stampCardBorder;
    this.stampCardCollectableTerm = stampCardCollectableTerm;
    this.stampCardCompletedCount = stampCardCompletedCount;
    this.stampCardExistsLayout = stampCardExistsLayout;
    this.stampCardExpireDate = stampCardExpireDate;
    this.stampCardNotice = stampCardNotice;
    this.stampCardOverviewHeader = stampCardOverviewHeader;
    this.stampCardProgressBar = stampCardProgressBar;
    this.stampCardProgresssBarMaxLabel = stampCardProgresssBarMaxLabel;
    this.stampCardProgresssBarMinLabel = stampCardProgresssBarMinLabel;
    this.stampExplainButton = stampExplainButton;
    this.stampImagesTableLayout = stampImagesTableLayout;
    this.stampProgressBarLayout = stampProgressBarLayout;
  }

  /**
   * With attachToRoot false, root only lends layout parameters and the caller adds the returned
   * view.
   */
  public static ContentStampCardBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentStampCardBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The library inflates content_stamp_card and returns the concrete subclass it maps to that
    // layout.
    return ViewDataBinding.<ContentStampCardBinding>inflateInternal(inflater, R.layout.content_stamp_card, root, attachToRoot, component);
  }

  public static ContentStampCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentStampCardBinding inflate(LayoutInflater inflater, Object component) {
    // Passes no parent and false, so the returned root view is detached.
    return ViewDataBinding.<ContentStampCardBinding>inflateInternal(inflater, R.layout.content_stamp_card, null, false, component);
  }

  public static ContentStampCardBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentStampCardBinding bind(View view, Object component) {
    // The view tree must have been inflated from content_stamp_card for the library to choose this
    // binding class.
    return (ContentStampCardBinding)bind(component, view, R.layout.content_stamp_card);
  }
}
