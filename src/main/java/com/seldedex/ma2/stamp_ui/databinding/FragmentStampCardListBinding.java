/*
 * Gives typed access to a list screen's state view, recycler, pull-to-refresh layout and toolbar.
 * Either inflate path builds the tree and passes it to bind. bind looks each of the four children
 * up in a fixed order and returns a binding holding them, or throws naming the first one absent.
 * getRoot hands back the root given to bind.
 */
package com.seldedex.ma2.stamp_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.stamp_ui.R;
import com.seldedex.ma2.view.NautilusListStateView;

/**
 * Typed handles to the views of fragment_stamp_card_list, whose root must be a ConstraintLayout.
 */
public final class FragmentStampCardListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NautilusListStateView listStateView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentStampCardListBinding(@NonNull ConstraintLayout rootView, @NonNull NautilusListStateView listStateView, @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.listStateView = listStateView;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStampCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStampCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the view is added by hand below; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_stamp_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStampCardListBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    // The lookups run in field order, so with both recycler and toolbar missing the error reports
    // recycler, because the block is left at the recycler check before swipe_refresh or toolbar
    // are tried.
    missingId: {
      id = R.id.list_state_view;
      NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
      if (listStateView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type fails here with a
      // ClassCastException rather than with the missing-view error.
      return new FragmentStampCardListBinding((ConstraintLayout) rootView, listStateView, recycler, swipeRefresh, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
