/*
 * Inflates view_stamp_check_in_prize_item and holds its ConstraintLayout root with one
 * ShapeableImageView and one TextView. Both inflate overloads end in bind, which requires both
 * children and otherwise throws naming the id it could not find.
 */
package com.seldedex.ma2.stamp_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.stamp_ui.R;

public final class ViewStampCheckInPrizeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewPrize;

  @NonNull
  public final TextView textViewPrize;

  private ViewStampCheckInPrizeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageViewPrize, @NonNull TextView textViewPrize) {
    this.rootView = rootView;
    this.imageViewPrize = imageViewPrize;
    this.textViewPrize = textViewPrize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStampCheckInPrizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters; the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStampCheckInPrizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and the add happens below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_stamp_check_in_prize_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStampCheckInPrizeItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    // image_view_prize is checked first, so if both children are missing the error names it and
    // text_view_prize is never searched.
    missingId: {
      id = R.id.image_view_prize;
      ShapeableImageView imageViewPrize = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPrize == null) {
        break missingId;
      }

      id = R.id.text_view_prize;
      TextView textViewPrize = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrize == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ViewStampCheckInPrizeItemBinding((ConstraintLayout) rootView, imageViewPrize,
          textViewPrize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
