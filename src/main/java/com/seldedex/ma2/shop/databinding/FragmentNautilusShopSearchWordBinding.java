/*
 * Binds the search word screen: a LinearLayout root holding a cancel button, a RecyclerView, the
 * Material text input layout with its edit field, a title TextView and a toolbar. inflate produces
 * the tree and passes the root to bind. bind looks up the six ids one after another and builds the
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first id that returned null.
 */
package com.seldedex.ma2.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldedex.ma2.shop.R;

/**
 * Binding for fragment_nautilus_shop_search_word: the search word input with its history.
 */
public final class FragmentNautilusShopSearchWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The EditText subclass that holds the typed text. textInputSearch is the Material
   * TextInputLayout, bound separately by its own id.
   */
  @NonNull
  public final TextInputEditText textInputEditSearch;

  @NonNull
  public final TextInputLayout textInputSearch;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Six views plus the root. The argument order follows the ids sorted alphabetically, the same
   * order in which bind checks them.
   */
  private FragmentNautilusShopSearchWordBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonCancel, @NonNull RecyclerView recycler, @NonNull TextInputEditText textInputEditSearch, @NonNull TextInputLayout textInputSearch, @NonNull TextView textViewTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.recycler = recycler;
    this.textInputEditSearch = textInputEditSearch;
    this.textInputSearch = textInputSearch;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusShopSearchWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusShopSearchWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. If attachToParent is set, addView puts it last among parent's
    // children.
    View root = inflater.inflate(R.layout.fragment_nautilus_shop_search_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusShopSearchWordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Six checks run in sequence: button_cancel, recycler, text_input_edit_search,
    // text_input_search, text_view_title, toolbar. A layout lacking only the title reports
    // text_view_title after the first four succeed.
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_input_edit_search;
      TextInputEditText textInputEditSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditSearch == null) {
        break missingId;
      }

      id = R.id.text_input_search;
      TextInputLayout textInputSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputSearch == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so a different root type fails here even after all
      // six views were found.
      return new FragmentNautilusShopSearchWordBinding((LinearLayout) rootView, buttonCancel, recycler, textInputEditSearch, textInputSearch, textViewTitle, toolbar);
    }
    // id still holds the failing lookup's id here, because each check assigns it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
