/*
 * Binds the inflated banner item layout to typed view fields. inflate creates the layout without
 * attaching it, adds it to the parent afterwards when asked, then passes it to bind. bind looks up
 * the required image child and, if it is absent, fails with the missing view's resource name.
 */
package com.seldedex.ma2.banner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.banner.R;

/** View binding of view_banner_item. */
public final class ViewBannerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView itemImage;

  private ViewBannerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraint, @NonNull ImageView itemImage) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.itemImage = itemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the constraint field, so the same object fills both rootView and
      // constraint.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        // Leaving the labelled block keeps id set to the missing view's ID, which the error
        // message below turns into a resource name.
        break missingId;
      }

      return new ViewBannerItemBinding((ConstraintLayout) rootView, constraint, itemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
