/*
 * Binds the stamp rally spot item layout, rooted in a CardView, to seven typed child fields: a
 * ConstraintLayout, two FrameLayouts, two ImageViews, a TextView and a divider View. Both inflate
 * overloads lead to bind, which checks each child id in turn and constructs the binding only when
 * all are present. The first absent id ends binding with a NullPointerException that names it.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.stamp_rally_ui.R;

public final class ViewStampRallySpotItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final FrameLayout containerOverlay;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageViewOverlay;

  @NonNull
  public final ImageView imageViewSpot;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Distinct from containerOverlay although both are FrameLayouts; each is found by its own id.
   */
  @NonNull
  public final FrameLayout viewOverlay;

  private ViewStampRallySpotItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraint, @NonNull FrameLayout containerOverlay,
      @NonNull View divider, @NonNull ImageView imageViewOverlay,
      @NonNull ImageView imageViewSpot, @NonNull TextView textViewTitle,
      @NonNull FrameLayout viewOverlay) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.containerOverlay = containerOverlay;
    this.divider = divider;
    this.imageViewOverlay = imageViewOverlay;
    this.imageViewSpot = imageViewSpot;
    this.textViewTitle = textViewTitle;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStampRallySpotItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to attach getRoot; layout params from a parent
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStampRallySpotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflated card as the return value; a true flag would return the parent
    // instead and break the CardView cast in bind.
    View root = inflater.inflate(R.layout.view_stamp_rally_spot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStampRallySpotItemBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the end of this block means all seven lookups succeeded; any break skips the return
    // and falls to the exception with id left at the failing lookup.
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.container_overlay;
      FrameLayout containerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (containerOverlay == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view_overlay;
      ImageView imageViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOverlay == null) {
        break missingId;
      }

      id = R.id.image_view_spot;
      ImageView imageViewSpot = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSpot == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      FrameLayout viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // Casting assumes the layout root is a CardView; another root type fails here with
      // ClassCastException.
      return new ViewStampRallySpotItemBinding((CardView) rootView, constraint, containerOverlay,
          divider, imageViewOverlay, imageViewSpot, textViewTitle, viewOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
