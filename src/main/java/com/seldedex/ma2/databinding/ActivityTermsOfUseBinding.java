/*
 * Binds the activity_terms_of_use layout to its button wrapper, confirm button, text view, scroll
 * container and toolbar under a RelativeLayout root. Either inflate overload inflates the layout
 * and hands the root to bind. bind looks up the five views in a fixed order, returns an instance
 * only when all are present, and otherwise throws a NullPointerException carrying the first
 * missing view's resource name.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class ActivityTermsOfUseBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type. getRoot returns it without
   * further checks.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonWrapper;

  @NonNull
  public final Button confirmTermsOfUseButton;

  @NonNull
  public final TextView termsOfUseTextView;

  @NonNull
  public final ScrollView textContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityTermsOfUseBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonWrapper, @NonNull Button confirmTermsOfUseButton,
      @NonNull TextView termsOfUseTextView, @NonNull ScrollView textContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonWrapper = buttonWrapper;
    this.confirmTermsOfUseButton = confirmTermsOfUseButton;
    this.termsOfUseTextView = termsOfUseTextView;
    this.textContainer = textContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the explicit addView below is the only attach, and it
    // happens only on request.
    View root = inflater.inflate(R.layout.activity_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfUseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block acts as a shared failure exit: any null lookup jumps past the return to
    // the throw, with id still holding the ID just searched.
    missingId: {
      id = R.id.button_wrapper;
      LinearLayout buttonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrapper == null) {
        break missingId;
      }

      id = R.id.confirm_terms_of_use_button;
      Button confirmTermsOfUseButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmTermsOfUseButton == null) {
        break missingId;
      }

      id = R.id.terms_of_use_text_view;
      TextView termsOfUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseTextView == null) {
        break missingId;
      }

      id = R.id.text_container;
      ScrollView textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Construction happens only after all five checks pass. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ActivityTermsOfUseBinding((RelativeLayout) rootView, buttonWrapper,
          confirmTermsOfUseButton, termsOfUseTextView, textContainer, toolbar);
    }
    // getResourceName turns the numeric ID into its resource name, so the message reads like
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
