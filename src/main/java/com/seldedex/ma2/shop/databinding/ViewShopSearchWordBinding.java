/*
 * Holds typed references to the delete button, history icon and word text of one search-word row
 * whose root is a ConstraintLayout. Both inflate overloads build the view from the row layout and
 * pass it to bind. bind looks up each child by id and builds the holder only when all three are
 * found; otherwise it throws a NullPointerException naming the first id it could not find. getRoot
 * returns the row, so a RecyclerView holder can use it as its item view.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.shop.R;

/**
 * Binding for view_shop_search_word: one history word row.
 */
public final class ViewShopSearchWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageView imageViewHistory;

  @NonNull
  public final TextView textViewWord;

  private ViewShopSearchWordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonDelete, @NonNull ImageView imageViewHistory, @NonNull TextView textViewWord) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.imageViewHistory = imageViewHistory;
    this.textViewWord = textViewWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShopSearchWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShopSearchWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params, and addView attaches
    // the row when asked. With attachToParent true, parent must not be null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.view_shop_search_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShopSearchWordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_delete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.image_view_history;
      ImageView imageViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHistory == null) {
        break missingId;
      }

      id = R.id.text_view_word;
      TextView textViewWord = ViewBindings.findChildViewById(rootView, id);
      if (textViewWord == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new ViewShopSearchWordBinding((ConstraintLayout) rootView, buttonDelete, imageViewHistory, textViewWord);
    }
    // id still holds the last id tried, which is the missing one. For example, when the button and
    // icon are found but the text is not, the message names text_view_word.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
