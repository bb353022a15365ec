/*
 * Inflates or binds a single notification row layout, giving the row's root LinearLayout, its
 * ShapeableImageView and the message and send-time TextViews. Every path through the inflate
 * overloads ends in bind. bind fails fast with the missing view's resource name rather than
 * returning a binding with a null field.
 */
package com.seldedex.ma2.notification_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.notification_ui.R;

/**
 * Holds direct references to the views of view_notification_list_item.
 */
public final class ViewNotificationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewContent;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSendDatetime;

  private ViewNotificationListItemBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView imageViewContent, @NonNull TextView textViewMessage, @NonNull TextView textViewSendDatetime) {
    this.rootView = rootView;
    this.imageViewContent = imageViewContent;
    this.textViewMessage = textViewMessage;
    this.textViewSendDatetime = textViewSendDatetime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no layout parameters from its container at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent's layout parameters apply without attaching.
    // attachToParent true adds the row afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_notification_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that comes back null breaks out of the block with id still set to that view. For
    // example, when only the image view is found, the exception reports text_view_message.
    missingId: {
      id = R.id.image_view_content;
      ShapeableImageView imageViewContent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContent == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.text_view_send_datetime;
      TextView textViewSendDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendDatetime == null) {
        break missingId;
      }

      return new ViewNotificationListItemBinding((LinearLayout) rootView, imageViewContent, textViewMessage, textViewSendDatetime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
