/*
 * Inflates the fragment_stamp_card_check_in_prize layout and holds its CardView root plus five
 * required child views in final fields. Both inflate overloads end in bind, which looks each child
 * up by id and either builds the holder or throws naming the first id it could not find. Once
 * built, the holder stays tied to that one view tree.
 */
package com.seldedex.ma2.stamp_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.stamp_ui.R;

public final class FragmentStampCardCheckInPrizeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton imageButtonClose;

  @NonNull
  public final RecyclerView recyclerPrize;

  @NonNull
  public final TextView textViewTitle;

  private FragmentStampCardCheckInPrizeBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraint, @NonNull View divider,
      @NonNull ImageButton imageButtonClose, @NonNull RecyclerView recyclerPrize,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.divider = divider;
    this.imageButtonClose = imageButtonClose;
    this.recyclerPrize = recyclerPrize;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStampCardCheckInPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and stays detached until the caller adds
    // getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStampCardCheckInPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only lends layout parameters and the add happens
    // below; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_stamp_card_check_in_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStampCardCheckInPrizeBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    // id is overwritten before each test, so a break leaves it on the first missing child in this
    // order; if divider and text_view_title were both absent, the error would name divider and the
    // title would never be searched.
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_button_close;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.recycler_prize;
      RecyclerView recyclerPrize = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrize == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; throws ClassCastException if the layout root
      // is not a CardView.
      return new FragmentStampCardCheckInPrizeBinding((CardView) rootView, constraint, divider,
          imageButtonClose, recyclerPrize, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
