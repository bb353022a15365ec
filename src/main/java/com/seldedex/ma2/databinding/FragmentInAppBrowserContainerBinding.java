/*
 * Wraps the in-app browser container layout, a FrameLayout root holding one FragmentContainerView,
 * so callers get the container as a typed field instead of calling findViewById. Both inflate
 * overloads end in bind. bind checks that the container exists under the root before building the
 * binding, so a constructed binding never holds a null view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentInAppBrowserContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView containerInAppBrowser;

  private FragmentInAppBrowserContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView containerInAppBrowser) {
    this.rootView = rootView;
    this.containerInAppBrowser = containerInAppBrowser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInAppBrowserContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInAppBrowserContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets layout params generated from
    // the parent without being added to it. When attachToParent is true the parent must be
    // non-null, because the next line dereferences it.
    View root = inflater.inflate(R.layout.fragment_in_app_browser_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInAppBrowserContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_in_app_browser;
      FragmentContainerView containerInAppBrowser = ViewBindings.findChildViewById(rootView, id);
      if (containerInAppBrowser == null) {
        break missingId;
      }

      return new FragmentInAppBrowserContainerBinding((FrameLayout) rootView, containerInAppBrowser
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
