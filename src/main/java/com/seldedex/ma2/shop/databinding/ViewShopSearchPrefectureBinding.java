/*
 * Gives typed access to the checkbox and prefecture text of one prefecture row, under a
 * ConstraintLayout root. inflate creates the row unattached, adds it to the parent only when
 * asked, and passes it to bind. bind finds the checkbox and then the text by id, and throws naming
 * the first absent id, so a returned binding always has both.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

/**
 * Binding for view_shop_search_prefecture: one prefecture row.
 */
public final class ViewShopSearchPrefectureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView textViewPrefecture;

  private ViewShopSearchPrefectureBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox, @NonNull TextView textViewPrefecture) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textViewPrefecture = textViewPrefecture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopSearchPrefectureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopSearchPrefectureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent may be null; with true it must not be, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.view_shop_search_prefecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopSearchPrefectureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked before the text, so a row lacking both views reports checkbox.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.text_view_prefecture;
      TextView textViewPrefecture = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrefecture == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout; any other root type throws
      // ClassCastException after both lookups succeed.
      return new ViewShopSearchPrefectureBinding((ConstraintLayout) rootView, checkbox, textViewPrefecture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
