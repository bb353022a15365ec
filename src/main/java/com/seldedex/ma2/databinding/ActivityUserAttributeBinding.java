/*
 * Binds the activity_user_attribute layout to typed fields: a button wrapper, cancel and register
 * buttons, an edit container, a scroll container, a toolbar, and three custom view groups for
 * birthday, gender and prefecture. Callers inflate through either overload, which passes the root
 * to bind, or call bind directly on an existing view. bind looks up nine views in a fixed order
 * and builds the immutable holder only if every one is found. Otherwise it throws with the
 * resource name of the first missing view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;
import com.seldedex.ma2.view.NautilusDatePickerGroup;
import com.seldedex.ma2.view.NautilusRadioGroup;
import com.seldedex.ma2.view.NautilusSpinnerGroup;

public final class ActivityUserAttributeBinding implements ViewBinding {
  /**
   * Root view, typed as the RelativeLayout that bind casts to, and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonWrapper;

  @NonNull
  public final Button cancelUserAttributeButton;

  @NonNull
  public final LinearLayout editUserInfoContainer;

  @NonNull
  public final Button registerUserAttributeButton;

  @NonNull
  public final ScrollView textContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NautilusDatePickerGroup userBirthdayPickerGroup;

  @NonNull
  public final NautilusRadioGroup userGenderRadioGroup;

  @NonNull
  public final NautilusSpinnerGroup userPrefectureSpinnerGroup;

  /**
   * Private, so the only way to get an instance is bind, after all nine lookups have succeeded.
   * The fields are final and never reassigned.
   */
  private ActivityUserAttributeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonWrapper, @NonNull Button cancelUserAttributeButton,
      @NonNull LinearLayout editUserInfoContainer, @NonNull Button registerUserAttributeButton,
      @NonNull ScrollView textContainer, @NonNull MaterialToolbar toolbar,
      @NonNull NautilusDatePickerGroup userBirthdayPickerGroup,
      @NonNull NautilusRadioGroup userGenderRadioGroup,
      @NonNull NautilusSpinnerGroup userPrefectureSpinnerGroup) {
    this.rootView = rootView;
    this.buttonWrapper = buttonWrapper;
    this.cancelUserAttributeButton = cancelUserAttributeButton;
    this.editUserInfoContainer = editUserInfoContainer;
    this.registerUserAttributeButton = registerUserAttributeButton;
    this.textContainer = textContainer;
    this.toolbar = toolbar;
    this.userBirthdayPickerGroup = userBirthdayPickerGroup;
    this.userGenderRadioGroup = userGenderRadioGroup;
    this.userPrefectureSpinnerGroup = userPrefectureSpinnerGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout parameters. The
    // later addView attaches it only when asked, and requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_user_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAttributeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null. The break leaves id set to that
    // view's ID, so a layout missing both user_gender_radio_group and
    // user_prefecture_spinner_group reports only the gender group.
    missingId: {
      id = R.id.button_wrapper;
      LinearLayout buttonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (buttonWrapper == null) {
        break missingId;
      }

      id = R.id.cancel_user_attribute_button;
      Button cancelUserAttributeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelUserAttributeButton == null) {
        break missingId;
      }

      id = R.id.edit_user_info_container;
      LinearLayout editUserInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (editUserInfoContainer == null) {
        break missingId;
      }

      id = R.id.register_user_attribute_button;
      Button registerUserAttributeButton = ViewBindings.findChildViewById(rootView, id);
      if (registerUserAttributeButton == null) {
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

      id = R.id.user_birthday_picker_group;
      // The lookup is returned as NautilusDatePickerGroup, and the same holds for the two groups
      // after it, so a view with this ID but of another class fails at this assignment rather than
      // with the missing-view message.
      NautilusDatePickerGroup userBirthdayPickerGroup = ViewBindings.findChildViewById(rootView, id);
      if (userBirthdayPickerGroup == null) {
        break missingId;
      }

      id = R.id.user_gender_radio_group;
      NautilusRadioGroup userGenderRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGenderRadioGroup == null) {
        break missingId;
      }

      id = R.id.user_prefecture_spinner_group;
      NautilusSpinnerGroup userPrefectureSpinnerGroup = ViewBindings.findChildViewById(rootView, id);
      if (userPrefectureSpinnerGroup == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens last, so a wrong root type surfaces as
      // ClassCastException only after all children are found.
      return new ActivityUserAttributeBinding((RelativeLayout) rootView, buttonWrapper,
          cancelUserAttributeButton, editUserInfoContainer, registerUserAttributeButton,
          textContainer, toolbar, userBirthdayPickerGroup, userGenderRadioGroup,
          userPrefectureSpinnerGroup);
    }
    // Only a failed lookup reaches this line. The resource name of id goes into the
    // NullPointerException message so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
