/*
 * Gives typed access to one prize row: a ShapeableImageView and a TextView inside a
 * ConstraintLayout root from view_stamp_rally_check_in_prize_item. The inflate overloads inflate
 * that layout and hand it to bind. bind finds both children by id and builds the holder, or throws
 * naming the first id it could not find.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.stamp_rally_ui.R;

public final class ViewStampRallyCheckInPrizeItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView imageViewPrize;

    @NonNull
    public final TextView textViewPrize;

    /**
     * The constructor is private, so bind is the only way to create an instance, and both children
     * arrive already checked non-null.
     */
    private ViewStampRallyCheckInPrizeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView imageViewPrize, @NonNull TextView textViewPrize) {
        this.rootView = rootView;
        this.imageViewPrize = imageViewPrize;
        this.textViewPrize = textViewPrize;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStampRallyCheckInPrizeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStampRallyCheckInPrizeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters here; with attachToParent true, the addView
        // below needs it to be non-null.
        View root = inflater.inflate(R.layout.view_stamp_rally_check_in_prize_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStampRallyCheckInPrizeItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // Example: if image_view_prize is found but text_view_prize is not, id holds
            // R.id.text_view_prize at the break and the message names it.
            id = R.id.image_view_prize;
            ShapeableImageView imageViewPrize = ViewBindings.findChildViewById(rootView, id);
            if (imageViewPrize == null) {
                break missingId;
            }

            id = R.id.text_view_prize;
            TextView textViewPrize = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrize == null) {
                break missingId;
            }

            // The root is cast only after both lookups, so a missing child is reported ahead of a
            // wrong root type.
            return new ViewStampRallyCheckInPrizeItemBinding((ConstraintLayout) rootView, imageViewPrize, textViewPrize);
        }
        // Reached only by a break; getResourceName renders the kept id as package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
