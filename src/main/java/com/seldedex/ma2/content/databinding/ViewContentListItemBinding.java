/*
 * Binds view_content_list_item, whose root is a CardView, to five child views: a ConstraintLayout,
 * the content image, the favorite checkbox, the publish date text and the title text. inflate
 * builds the layout and bind resolves each view by id, throwing on the first absent one, so a
 * binding always has all five. Keeping one binding per list cell lets the cell reach these views
 * without repeated lookups.
 */
package com.seldedex.ma2.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.content.R;

/** View binding of view_content_list_item. */
public final class ViewContentListItemBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as a CardView, so callers get the card type without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView imageViewContent;

  @NonNull
  public final CheckBox checkboxFavorite;

  @NonNull
  public final TextView textViewPublishStartDatetime;

  @NonNull
  public final TextView textViewTitle;

  private ViewContentListItemBinding(@NonNull CardView rootView, @NonNull ConstraintLayout constraint, @NonNull ImageView imageViewContent, @NonNull CheckBox checkboxFavorite, @NonNull TextView textViewPublishStartDatetime, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.imageViewContent = imageViewContent;
    this.checkboxFavorite = checkboxFavorite;
    this.textViewPublishStartDatetime = textViewPublishStartDatetime;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a RecyclerView adapter calls this with its parent and attachToParent false, parent only
    // supplies layout params and the RecyclerView is left to attach the card.
    View root = inflater.inflate(R.layout.view_content_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.image_view_content;
      ImageView imageViewContent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContent == null) {
        break missingId;
      }

      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.text_view_publish_start_datetime;
      TextView textViewPublishStartDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPublishStartDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException if bind is given a root of another type.
      return new ViewContentListItemBinding((CardView) rootView, constraint, imageViewContent, checkboxFavorite, textViewPublishStartDatetime, textViewTitle);
    }
    // The exception names the missing id in the package:type/name form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
