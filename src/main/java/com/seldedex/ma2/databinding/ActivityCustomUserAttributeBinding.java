/*
 * Binds the views of the activity_custom_user_attribute layout to typed fields, so callers reach
 * two buttons, an error text, three spinners and a toolbar without looking them up. Instances come
 * only from bind, which both inflate overloads reach after inflating the layout. bind checks each
 * required view in turn and throws if one is absent, so every field of a returned instance is
 * non-null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class ActivityCustomUserAttributeBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It stays private and is exposed through getRoot with the
   * ConstraintLayout type that bind casts it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TextView errorPrefecture;

  @NonNull
  public final Spinner spinnerBirthYear;

  @NonNull
  public final Spinner spinnerGender;

  @NonNull
  public final Spinner spinnerPrefecture;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityCustomUserAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSkip, @NonNull Button buttonSubmit, @NonNull TextView errorPrefecture,
      @NonNull Spinner spinnerBirthYear, @NonNull Spinner spinnerGender,
      @NonNull Spinner spinnerPrefecture, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
    this.buttonSubmit = buttonSubmit;
    this.errorPrefecture = errorPrefecture;
    this.spinnerBirthYear = spinnerBirthYear;
    this.spinnerGender = spinnerGender;
    this.spinnerPrefecture = spinnerPrefecture;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomUserAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets the root take layout parameters
    // suited to parent before it is added. The add happens below, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_custom_user_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomUserAttributeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming exactly the view that was
    // missing. Checks run in the listed order: a layout lacking only spinner_gender passes four
    // checks and then reports spinner_gender.
    missingId: {
      id = R.id.button_skip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.error_prefecture;
      TextView errorPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (errorPrefecture == null) {
        break missingId;
      }

      id = R.id.spinner_birth_year;
      Spinner spinnerBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBirthYear == null) {
        break missingId;
      }

      id = R.id.spinner_gender;
      Spinner spinnerGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.spinner_prefecture;
      Spinner spinnerPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrefecture == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityCustomUserAttributeBinding((ConstraintLayout) rootView, buttonSkip,
          buttonSubmit, errorPrefecture, spinnerBirthYear, spinnerGender, spinnerPrefecture,
          toolbar);
    }
    // Reached only through a break. It turns the failed ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
