/*
 * Gives typed access to the three id-bearing views inside the view_custom_badge layout, a
 * LinearLayoutCompat and two AppCompatTextViews named number and plus, under a MaterialCardView
 * root. Instances come from inflate, which builds the tree and hands it to bind, or from bind on
 * an existing tree. bind throws on the first absent id, so returned fields are never null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seldedex.ma2.R;

public final class ViewCustomBadgeBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to MaterialCardView, which fails with
   * ClassCastException for any other root class.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayoutCompat layoutBadgeNumber;

  @NonNull
  public final AppCompatTextView number;

  @NonNull
  public final AppCompatTextView plus;

  private ViewCustomBadgeBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayoutCompat layoutBadgeNumber, @NonNull AppCompatTextView number,
      @NonNull AppCompatTextView plus) {
    this.rootView = rootView;
    this.layoutBadgeNumber = layoutBadgeNumber;
    this.number = number;
    this.plus = plus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the card root; when attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_custom_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order layout_badge_number, number, plus; the first one absent is the only
      // one reported.
      id = R.id.layout_badge_number;
      LinearLayoutCompat layoutBadgeNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadgeNumber == null) {
        break missingId;
      }

      id = R.id.number;
      AppCompatTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.plus;
      AppCompatTextView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      return new ViewCustomBadgeBinding((MaterialCardView) rootView, layoutBadgeNumber, number,
          plus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
