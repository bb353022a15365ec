/*
 * Wraps a description layout, whether inflated here or already present, so callers get its close
 * button and two text views as typed fields. Both inflate overloads build the view tree and hand
 * it to bind. bind looks up each child by id and builds the binding, or throws naming the first id
 * it could not find. getRoot returns the root that bind was given.
 */
package com.seldedex.ma2.stamp_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.stamp_ui.R;

/**
 * Typed handles to the views of fragment_stamp_card_description, whose root must be a ConstraintLayout.
 */
public final class FragmentStampCardDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the very same object as the root, since bind passes rootView for both; no child lookup
   * is made for it.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageButton imageButtonClose;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private FragmentStampCardDescriptionBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraint, @NonNull ImageButton imageButtonClose, @NonNull TextView textViewDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.imageButtonClose = imageButtonClose;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStampCardDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStampCardDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here and the view is added by hand below; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_stamp_card_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStampCardDescriptionBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.image_button_close;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new FragmentStampCardDescriptionBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, imageButtonClose, textViewDescription, textViewTitle);
    }
    // id still holds the last id tried, which is the missing one: if the close button is found but
    // text_view_description is not, the message names text_view_description and the title is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
