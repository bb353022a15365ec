/*
 * Wraps the user_info_view_custom tree, whose root is a CardView, and exposes its two id-bearing
 * children, an ImageView and a TextView, as final fields. inflate builds the tree and calls bind,
 * which looks up both ids and throws naming the first absent one.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class UserInfoViewCustomBinding implements ViewBinding {
  /**
   * bind casts the given view to CardView, so the layout's outer element must be a CardView or a
   * subclass.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView nautilusUserInfoCodeImage;

  @NonNull
  public final TextView nautilusUserInfoCodeLabel;

  private UserInfoViewCustomBinding(@NonNull CardView rootView,
      @NonNull ImageView nautilusUserInfoCodeImage, @NonNull TextView nautilusUserInfoCodeLabel) {
    this.rootView = rootView;
    this.nautilusUserInfoCodeImage = nautilusUserInfoCodeImage;
    this.nautilusUserInfoCodeLabel = nautilusUserInfoCodeLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoViewCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoViewCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the card itself; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.user_info_view_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoViewCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // nautilus_user_info_code_image is checked first, so if both ids are absent the message
      // names it.
      id = R.id.nautilus_user_info_code_image;
      ImageView nautilusUserInfoCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (nautilusUserInfoCodeImage == null) {
        break missingId;
      }

      id = R.id.nautilus_user_info_code_label;
      TextView nautilusUserInfoCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (nautilusUserInfoCodeLabel == null) {
        break missingId;
      }

      return new UserInfoViewCustomBinding((CardView) rootView, nautilusUserInfoCodeImage,
          nautilusUserInfoCodeLabel);
    }
    // id still holds the failed lookup's id, which is turned back into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
