/*
 * Binds the near-shop list dialog layout to typed references for its title text, its two buttons,
 * an inner selection `ConstraintLayout` and a `RecyclerView`. `inflate` creates the views from the
 * layout resource, optionally adds them to a parent, and hands the root to `bind`. `bind` resolves
 * every child by id in a fixed order and builds the immutable holder. The first child that cannot
 * be found stops the process with a `NullPointerException` naming its resource id. `getRoot`
 * returns the dialog's root `ConstraintLayout`.
 */
package com.seldedex.fultontest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.fultontest.R;

public final class FultonNearShopListDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonOther;

  @NonNull
  public final ConstraintLayout layoutSelection;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView textDialogTitle;

  private FultonNearShopListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonOther,
      @NonNull ConstraintLayout layoutSelection, @NonNull RecyclerView recycler,
      @NonNull AppCompatTextView textDialogTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOther = buttonOther;
    this.layoutSelection = layoutSelection;
    this.recycler = recycler;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FultonNearShopListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FultonNearShopListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToParent` is always passed as false, so the inflater returns the layout's own root
    // and uses `parent` only for layout params. Attaching, if requested, happens through `addView`
    // below.
    View root = inflater.inflate(R.layout.fulton_near_shop_list_dialog, parent, false);
    // A true `attachToParent` with a null `parent` throws at `addView`, so callers that want
    // attaching must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FultonNearShopListDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookups run in the order `button_cancel`, `button_other`, `layout_selection`,
    // `recycler`, `text_dialog_title`. A break carries the failing `id` out of the block, so only
    // the earliest missing view is reported, even if several are absent.
    missingId: {
      id = R.id.button_cancel;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_other;
      AppCompatButton buttonOther = ViewBindings.findChildViewById(rootView, id);
      if (buttonOther == null) {
        break missingId;
      }

      id = R.id.layout_selection;
      ConstraintLayout layoutSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelection == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_dialog_title;
      AppCompatTextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      // The root is cast to `ConstraintLayout`, so the layout must keep that root type. Any other
      // root type throws a `ClassCastException` here rather than the missing-view error.
      return new FultonNearShopListDialogBinding((ConstraintLayout) rootView, buttonCancel,
          buttonOther, layoutSelection, recycler, textDialogTitle);
    }
    // `getResourceName` turns the numeric id into its `package:type/name` form, so the message
    // names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
