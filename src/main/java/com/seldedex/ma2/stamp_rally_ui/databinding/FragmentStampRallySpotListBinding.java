/*
 * Gives typed access to the views of the fragment_stamp_rally_spot_list layout. Its root is a
 * CoordinatorLayout holding a map container, a bottom sheet with the spot RecyclerView, handle and
 * error view, the stamp number group, a toolbar, a floating action button and two MaterialButtons.
 * Both inflate overloads inflate the layout and pass its root to bind, which resolves 18 child ids
 * in a fixed order before calling the private constructor. bind returns a holder only when every
 * child is present; otherwise it throws with the first missing id.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seldedex.ma2.stamp_rally_ui.R;
import com.seldedex.ma2.view.NautilusListErrorView;

public final class FragmentStampRallySpotListBinding implements ViewBinding {
    /**
     * Unlike the other bindings here, the root is a CoordinatorLayout. getRoot() returns it with
     * that type, and bind casts to it at the end.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * bottomSheet, bottomSheetDivider and bottomSheetShadow come from three separate ids. The last
     * two are plain View fields, so only their presence is checked, not a subtype.
     */
    @NonNull
    public final ConstraintLayout bottomSheet;

    @NonNull
    public final View bottomSheetDivider;

    @NonNull
    public final View bottomSheetShadow;

    @NonNull
    public final MaterialButton buttonShowList;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout containerStampNumber;

    @NonNull
    public final FrameLayout contentHandle;

    @NonNull
    public final View contentHandleView;

    @NonNull
    public final MaterialButton dummyTextButton;

    /**
     * This is a FloatingActionButton from the Material Components library. Like every field it is
     * required, and bind throws if fab is absent.
     */
    @NonNull
    public final FloatingActionButton fab;

    /**
     * This is a NautilusListErrorView, where the detail binding uses NautilusListStateView. The
     * assignment in bind checks that the found view is of this type.
     */
    @NonNull
    public final NautilusListErrorView listErrorView;

    /**
     * A FragmentContainerView is a View that hosts a fragment. The binding only references it and
     * places nothing in it.
     */
    @NonNull
    public final FragmentContainerView mapContainer;

    @NonNull
    public final RecyclerView recyclerSpotList;

    @NonNull
    public final FrameLayout spotListContainer;

    @NonNull
    public final TextView textViewStampNumber;

    @NonNull
    public final TextView textViewStampNumberBase;

    @NonNull
    public final TextView textViewStampNumberTitle;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The constructor is private, so bind is its only caller. It stores the root and 18 children
     * without checking them, relying on bind's null checks.
     */
    private FragmentStampRallySpotListBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout bottomSheet, @NonNull View bottomSheetDivider, @NonNull View bottomSheetShadow, @NonNull MaterialButton buttonShowList, @NonNull ConstraintLayout container, @NonNull ConstraintLayout containerStampNumber, @NonNull FrameLayout contentHandle, @NonNull View contentHandleView, @NonNull MaterialButton dummyTextButton, @NonNull FloatingActionButton fab, @NonNull NautilusListErrorView listErrorView, @NonNull FragmentContainerView mapContainer, @NonNull RecyclerView recyclerSpotList, @NonNull FrameLayout spotListContainer, @NonNull TextView textViewStampNumber, @NonNull TextView textViewStampNumberBase, @NonNull TextView textViewStampNumberTitle, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.bottomSheetDivider = bottomSheetDivider;
        this.bottomSheetShadow = bottomSheetShadow;
        this.buttonShowList = buttonShowList;
        this.container = container;
        this.containerStampNumber = containerStampNumber;
        this.contentHandle = contentHandle;
        this.contentHandleView = contentHandleView;
        this.dummyTextButton = dummyTextButton;
        this.fab = fab;
        this.listErrorView = listErrorView;
        this.mapContainer = mapContainer;
        this.recyclerSpotList = recyclerSpotList;
        this.spotListContainer = spotListContainer;
        this.textViewStampNumber = textViewStampNumber;
        this.textViewStampNumberBase = textViewStampNumberBase;
        this.textViewStampNumberTitle = textViewStampNumberTitle;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // The return type is narrowed from View to CoordinatorLayout, so callers reach coordinator
        // methods without a cast.
        return rootView;
    }

    @NonNull
    public static FragmentStampRallySpotListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStampRallySpotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent only informs the root's layout parameters. When
        // attachToParent is true, the addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_stamp_rally_spot_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStampRallySpotListBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // id is set before every lookup, so a break leaves it holding the id of the first absent
        // view, in the order below.
        missingId: {
            id = R.id.bottom_sheet;
            ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_divider;
            View bottomSheetDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetDivider == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_shadow;
            View bottomSheetShadow = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetShadow == null) {
                break missingId;
            }

            id = R.id.button_show_list;
            MaterialButton buttonShowList = ViewBindings.findChildViewById(rootView, id);
            if (buttonShowList == null) {
                break missingId;
            }

            // The id here is the plain name container, distinct from spot_list_container and
            // map_container further on.
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.container_stamp_number;
            ConstraintLayout containerStampNumber = ViewBindings.findChildViewById(rootView, id);
            if (containerStampNumber == null) {
                break missingId;
            }

            id = R.id.content_handle;
            FrameLayout contentHandle = ViewBindings.findChildViewById(rootView, id);
            if (contentHandle == null) {
                break missingId;
            }

            id = R.id.content_handle_view;
            View contentHandleView = ViewBindings.findChildViewById(rootView, id);
            if (contentHandleView == null) {
                break missingId;
            }

            // Example: the first eight lookups succeed and dummy_text_button is absent. id then
            // holds R.id.dummy_text_button and the exception names it, while fab and later ids go
            // unchecked.
            id = R.id.dummy_text_button;
            MaterialButton dummyTextButton = ViewBindings.findChildViewById(rootView, id);
            if (dummyTextButton == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.list_error_view;
            NautilusListErrorView listErrorView = ViewBindings.findChildViewById(rootView, id);
            if (listErrorView == null) {
                break missingId;
            }

            id = R.id.map_container;
            FragmentContainerView mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.recycler_spot_list;
            RecyclerView recyclerSpotList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSpotList == null) {
                break missingId;
            }

            id = R.id.spot_list_container;
            FrameLayout spotListContainer = ViewBindings.findChildViewById(rootView, id);
            if (spotListContainer == null) {
                break missingId;
            }

            // These stamp number ids match those bound by the detail binding; each lookup searches
            // only this layout's root.
            id = R.id.text_view_stamp_number;
            TextView textViewStampNumber = ViewBindings.findChildViewById(rootView, id);
            if (textViewStampNumber == null) {
                break missingId;
            }

            id = R.id.text_view_stamp_number_base;
            TextView textViewStampNumberBase = ViewBindings.findChildViewById(rootView, id);
            if (textViewStampNumberBase == null) {
                break missingId;
            }

            id = R.id.text_view_stamp_number_title;
            TextView textViewStampNumberTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewStampNumberTitle == null) {
                break missingId;
            }

            // This is the last lookup; passing it means all 18 children were found.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The CoordinatorLayout cast is done only after every lookup, so a missing child is
            // reported even when the root type is also wrong.
            return new FragmentStampRallySpotListBinding((CoordinatorLayout) rootView, bottomSheet, bottomSheetDivider, bottomSheetShadow, buttonShowList, container, containerStampNumber, contentHandle, contentHandleView, dummyTextButton, fab, listErrorView, mapContainer, recyclerSpotList, spotListContainer, textViewStampNumber, textViewStampNumberBase, textViewStampNumberTitle, toolbar);
        }
        // Reached only through a break; getResourceName gives the package:type/name text used in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // This unchecked NullPointerException is raised at bind time, so no child field of a
        // returned holder is null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
