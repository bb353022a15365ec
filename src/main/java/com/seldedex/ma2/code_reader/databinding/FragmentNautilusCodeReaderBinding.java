/*
 * Binds the code reader fragment's layout to typed fields: a toolbar, a camera preview view and a
 * description text view under a LinearLayout root. Both inflate overloads end in bind, which looks
 * up each required child by id and builds the binding only when all three are found.
 */
package com.seldedex.ma2.code_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.code_reader.R;

/** View binding of fragment_nautilus_code_reader. */
public final class FragmentNautilusCodeReaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final PreviewView nautilusCodeReaderDetector;

  @NonNull
  public final TextView nautilusCodeReaderDescription;

  private FragmentNautilusCodeReaderBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull PreviewView nautilusCodeReaderDetector, @NonNull TextView nautilusCodeReaderDescription) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.nautilusCodeReaderDetector = nautilusCodeReaderDetector;
    this.nautilusCodeReaderDescription = nautilusCodeReaderDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNautilusCodeReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNautilusCodeReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached, so the parent's layout params apply;
    // it is added to parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_nautilus_code_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNautilusCodeReaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a failed lookup can leave the block with id
    // still naming the view that was not found.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.nautilus_code_reader_detector;
      PreviewView nautilusCodeReaderDetector = ViewBindings.findChildViewById(rootView, id);
      if (nautilusCodeReaderDetector == null) {
        break missingId;
      }

      id = R.id.nautilus_code_reader_description;
      TextView nautilusCodeReaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (nautilusCodeReaderDescription == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentNautilusCodeReaderBinding((LinearLayout) rootView, toolbar, nautilusCodeReaderDetector, nautilusCodeReaderDescription);
    }
    // Reached only through a break, so the message names the first missing view, for example the
    // description view when the toolbar and preview view were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
