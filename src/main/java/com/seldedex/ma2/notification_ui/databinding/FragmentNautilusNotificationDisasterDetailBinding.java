/*
 * Inflates the disaster detail layout and looks up its seven child views by id once. The results
 * go into final fields, so callers reach each view without further lookups. inflate builds the
 * view tree and passes its root to bind. bind checks each required id in turn and creates the
 * binding only when all seven are found.
 */
package com.seldedex.ma2.notification_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.notification_ui.R;
import com.seldedex.ma2.view.NautilusLoadingView;

/**
 * Holds direct references to the views of fragment_nautilus_notification_disaster_detail.
 */
public final class FragmentNautilusNotificationDisasterDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final NautilusLoadingView loadingView;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentNautilusNotificationDisasterDetailBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull ImageView imageViewHeader, @NonNull NautilusLoadingView loadingView, @NonNull ScrollView scroll, @NonNull TextView textViewDescription, @NonNull TextView textViewMessage, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageViewHeader = imageViewHeader;
    this.loadingView = loadingView;
    this.scroll = scroll;
    this.textViewDescription = textViewDescription;
    this.textViewMessage = textViewMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusNotificationDisasterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root is detached and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusNotificationDisasterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, then adds the root with addView itself. This
    // way bind always receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_nautilus_notification_disaster_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusNotificationDisasterDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the id that was
    // not found.
    missingId: {
      // Lookups run in a fixed order, and the first missing view stops the search, so only that id
      // is reported.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view_header;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new FragmentNautilusNotificationDisasterDetailBinding((LinearLayout) rootView, divider, imageViewHeader, loadingView, scroll, textViewDescription, textViewMessage, toolbar);
    }
    // Turns the id into its resource name for the message, for example
    // com.seldedex.ma2.notification_ui:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
