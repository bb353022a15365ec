/*
 * Gives typed access to the views of the fragment_stamp_rally_check_in_prize layout: the close
 * button, title, divider and prize RecyclerView, plus the root. Both inflate overloads inflate the
 * layout and pass the new root to bind. bind resolves each child by id and then calls the private
 * constructor, so every instance comes out of bind. If the root is not a ConstraintLayout, or the
 * layout lacks one of the four child ids, bind throws instead of returning a partly filled holder.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.stamp_rally_ui.R;

public final class FragmentStampRallyCheckInPrizeBinding implements ViewBinding {
    /**
     * This is the same object as constraint, because bind passes the cast root for both
     * parameters.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraint;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageButton imageButtonClose;

    @NonNull
    public final RecyclerView recyclerPrize;

    @NonNull
    public final TextView textViewTitle;

    private FragmentStampRallyCheckInPrizeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraint, @NonNull View divider, @NonNull ImageButton imageButtonClose, @NonNull RecyclerView recyclerPrize, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.constraint = constraint;
        this.divider = divider;
        this.imageButtonClose = imageButtonClose;
        this.recyclerPrize = recyclerPrize;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStampRallyCheckInPrizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStampRallyCheckInPrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the parent only supplies layout parameters. Attaching is
        // done by hand next, and a true attachToParent needs a non-null parent because addView is
        // called on it.
        View root = inflater.inflate(R.layout.fragment_stamp_rally_check_in_prize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStampRallyCheckInPrizeBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of another type fails with
            // ClassCastException before a missing child could be reported.
            ConstraintLayout constraint = (ConstraintLayout) rootView;

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Example: if divider is found but image_button_close is absent, id now holds
            // R.id.image_button_close, the break leaves the block, and the message names that
            // resource.
            id = R.id.image_button_close;
            ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonClose == null) {
                break missingId;
            }

            id = R.id.recycler_prize;
            RecyclerView recyclerPrize = ViewBindings.findChildViewById(rootView, id);
            if (recyclerPrize == null) {
                break missingId;
            }

            id = R.id.text_view_title;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            return new FragmentStampRallyCheckInPrizeBinding((ConstraintLayout) rootView, constraint, divider, imageButtonClose, recyclerPrize, textViewTitle);
        }
        // Only a break reaches here; getResourceName turns the kept int into its package:type/name
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
