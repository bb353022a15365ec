/*
 * Gives typed access to the top-screen layout R.layout.fragment_custom_top, including two nested
 * bindings for sub-layouts. inflate builds the tree and passes its root to bind. bind finds the
 * stamp-card button and the toolbar directly. For layout_body and layout_card it finds the
 * container view and hands it to that sub-layout's own bind, so a missing view at either level
 * stops construction with an exception.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentCustomTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView buttonStampCard;

  /**
   * Binding over the view under layout_body. Its children are reached through this object rather
   * than through fields here.
   */
  @NonNull
  public final LayoutFragmentTopBodyBinding layoutBody;

  @NonNull
  public final LayoutTopMemberCardBinding layoutCard;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentCustomTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView buttonStampCard, @NonNull LayoutFragmentTopBodyBinding layoutBody,
      @NonNull LayoutTopMemberCardBinding layoutCard, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonStampCard = buttonStampCard;
    this.layoutBody = layoutBody;
    this.layoutCard = layoutCard;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that root stays the layout root rather than the parent;
    // addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_custom_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.button_stamp_card;
      AppCompatImageView buttonStampCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonStampCard == null) {
        break missingId;
      }

      id = R.id.layout_body;
      // Fetched as a plain View, because LayoutFragmentTopBodyBinding.bind does its own typed
      // lookups. That call can throw for ids missing inside the body before layout_card is ever
      // checked.
      View layoutBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutBody == null) {
        break missingId;
      }
      LayoutFragmentTopBodyBinding binding_layoutBody = LayoutFragmentTopBodyBinding.bind(layoutBody);

      id = R.id.layout_card;
      View layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }
      // Same delegation for the card. The nested binding is built before the toolbar lookup, so a
      // failure inside it is reported ahead of a missing toolbar.
      LayoutTopMemberCardBinding binding_layoutCard = LayoutTopMemberCardBinding.bind(layoutCard);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Any other root class
      // throws ClassCastException here, after all lookups have passed.
      return new FragmentCustomTopBinding((ConstraintLayout) rootView, buttonStampCard,
          binding_layoutBody, binding_layoutCard, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
