/*
 * Binds the activity_main layout to its fragment container and bottom navigation view, exposing
 * them as non-null fields beside a ConstraintLayout root. Inflation passes through bind, which
 * verifies both views before building an instance and otherwise throws, naming the missing ID.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldedex.ma2.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView homeMainContentView;

  @NonNull
  public final BottomNavigationView homeNavigation;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView homeMainContentView,
      @NonNull BottomNavigationView homeNavigation) {
    this.rootView = rootView;
    this.homeMainContentView = homeMainContentView;
    this.homeNavigation = homeNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout parameters and added only when
    // attachToParent is true. That add needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // home_main_content_view is checked before home_navigation, so if both are absent the
    // exception names the content view.
    missingId: {
      id = R.id.home_main_content_view;
      FragmentContainerView homeMainContentView = ViewBindings.findChildViewById(rootView, id);
      if (homeMainContentView == null) {
        break missingId;
      }

      id = R.id.home_navigation;
      BottomNavigationView homeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigation == null) {
        break missingId;
      }

      // The root must actually be a ConstraintLayout, or this cast throws after both lookups
      // succeed.
      return new ActivityMainBinding((ConstraintLayout) rootView, homeMainContentView,
          homeNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
