/*
 * Binds fragment_content_detail: a root LinearLayout and thirteen child views, among them a
 * toolbar, a ScrollView, an image, several text views, a favorite checkbox, a footer with a shadow
 * view and an action button, and a loading view. inflate creates the layout and bind resolves
 * every view by id, throwing on the first one missing, so a built binding never holds a null view.
 * The fields are final and set only by the private constructor, so each binding refers to exactly
 * one inflated view tree.
 */
package com.seldedex.ma2.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.content.R;
import com.seldedex.ma2.view.NautilusLoadingView;

/** View binding of fragment_content_detail. */
public final class FragmentContentDetailBinding implements ViewBinding {
  /**
   * rootView is private and reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView imageViewContent;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewPublishStartDatetime;

  @NonNull
  public final CheckBox checkboxFavorite;

  @NonNull
  public final TextView textViewContentText;

  /**
   * viewFooterShadow is typed as a plain View, so bind accepts any view class under that id.
   */
  @NonNull
  public final View viewFooterShadow;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final NautilusLoadingView loadingView;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   */
  private FragmentContentDetailBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ScrollView scroll, @NonNull ConstraintLayout constraint, @NonNull ImageView imageViewContent, @NonNull TextView textViewCategory, @NonNull TextView textViewTitle, @NonNull TextView textViewPublishStartDatetime, @NonNull CheckBox checkboxFavorite, @NonNull TextView textViewContentText, @NonNull View viewFooterShadow, @NonNull FrameLayout footer, @NonNull Button buttonAction, @NonNull NautilusLoadingView loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scroll = scroll;
    this.constraint = constraint;
    this.imageViewContent = imageViewContent;
    this.textViewCategory = textViewCategory;
    this.textViewTitle = textViewTitle;
    this.textViewPublishStartDatetime = textViewPublishStartDatetime;
    this.checkboxFavorite = checkboxFavorite;
    this.textViewContentText = textViewContentText;
    this.viewFooterShadow = viewFooterShadow;
    this.footer = footer;
    this.buttonAction = buttonAction;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so bind always receives this layout's own
    // root, and parent only supplies layout params during inflation.
    View root = inflater.inflate(R.layout.fragment_content_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so when several views are absent the
    // error names only the earliest one, for example toolbar before scroll.
    missingId: {
      id = R.id.toolbar;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, so
      // an id placed on the root element would count as missing.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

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

      id = R.id.text_view_category;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_publish_start_datetime;
      TextView textViewPublishStartDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPublishStartDatetime == null) {
        break missingId;
      }

      id = R.id.checkbox_favorite;
      CheckBox checkboxFavorite = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFavorite == null) {
        break missingId;
      }

      id = R.id.text_view_content_text;
      TextView textViewContentText = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentText == null) {
        break missingId;
      }

      id = R.id.view_footer_shadow;
      View viewFooterShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewFooterShadow == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.button_action;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NautilusLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded; the root cast fails with
      // ClassCastException if rootView is not a LinearLayout.
      return new FragmentContentDetailBinding((LinearLayout) rootView, toolbar, scroll, constraint, imageViewContent, textViewCategory, textViewTitle, textViewPublishStartDatetime, checkboxFavorite, textViewContentText, viewFooterShadow, footer, buttonAction, loadingView);
    }
    // id still holds the failed lookup's id here, and getResourceName turns it into a readable
    // package:type/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
