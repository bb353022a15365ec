/*
 * Gives typed access to the views of the fragment_stamp_rally_detail layout: the header image,
 * toolbar, title, period and information texts, the stamp number group, the prize section with its
 * RecyclerView, a list state view, a scroll view, and the check-in and spot list buttons. Both
 * inflate overloads inflate that layout and hand the root to bind, which looks up each of the 21
 * child ids in a fixed order and then calls the private constructor. Instances come only from
 * bind, and bind either returns a holder with every child field filled or throws, so callers never
 * see a null child field.
 */
package com.seldedex.ma2.stamp_rally_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.stamp_rally_ui.R;
import com.seldedex.ma2.view.NautilusActionButtonLWide;
import com.seldedex.ma2.view.NautilusListStateView;
import com.seldedex.ma2.view.NautilusSubActionButtonLWide;

public final class FragmentStampRallyDetailBinding implements ViewBinding {
    /**
     * This is exposed only through getRoot(). bind casts it to ConstraintLayout after all child
     * lookups succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout border;

    /**
     * buttonCheckIn and buttonSpotList are declared with their custom types, so the lookups at
     * button_check_in and button_spot_list must find instances of those classes, not plain
     * buttons.
     */
    @NonNull
    public final NautilusActionButtonLWide buttonCheckIn;

    @NonNull
    public final NautilusSubActionButtonLWide buttonSpotList;

    @NonNull
    public final FrameLayout containerButtonCheckIn;

    @NonNull
    public final LinearLayoutCompat containerPrize;

    @NonNull
    public final ConstraintLayout containerStampNumber;

    @NonNull
    public final ConstraintLayout containerStampRally;

    @NonNull
    public final ImageView imageViewHeader;

    /**
     * The field's type is checked when bind assigns the generic lookup result. A view under
     * list_state_view of another class therefore throws ClassCastException instead of taking the
     * missing-id path.
     */
    @NonNull
    public final NautilusListStateView listStateView;

    /**
     * The id recycler_prize also appears in the check-in prize layout. Each bind searches only its
     * own root, so the two bindings hold separate views.
     */
    @NonNull
    public final RecyclerView recyclerPrize;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView textViewInformation;

    @NonNull
    public final TextView textViewPeriod;

    @NonNull
    public final TextView textViewPrizeHeaderText;

    @NonNull
    public final TextView textViewPrizeHeaderTitle;

    /**
     * textViewStampNumber, textViewStampNumberBase and textViewStampNumberTitle use the same ids
     * as the stamp number group in the spot list binding, and each is resolved within its own
     * layout.
     */
    @NonNull
    public final TextView textViewStampNumber;

    @NonNull
    public final TextView textViewStampNumberBase;

    @NonNull
    public final TextView textViewStampNumberTitle;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final View viewCheckInShadow;

    /**
     * The constructor is private, so bind is its only caller. It stores the root and 21 children
     * in final fields without checks of its own, relying on bind to have rejected nulls.
     */
    private FragmentStampRallyDetailBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout border, @NonNull NautilusActionButtonLWide buttonCheckIn, @NonNull NautilusSubActionButtonLWide buttonSpotList, @NonNull FrameLayout containerButtonCheckIn, @NonNull LinearLayoutCompat containerPrize, @NonNull ConstraintLayout containerStampNumber, @NonNull ConstraintLayout containerStampRally, @NonNull ImageView imageViewHeader, @NonNull NautilusListStateView listStateView, @NonNull RecyclerView recyclerPrize, @NonNull NestedScrollView scrollView, @NonNull TextView textViewInformation, @NonNull TextView textViewPeriod, @NonNull TextView textViewPrizeHeaderText, @NonNull TextView textViewPrizeHeaderTitle, @NonNull TextView textViewStampNumber, @NonNull TextView textViewStampNumberBase, @NonNull TextView textViewStampNumberTitle, @NonNull TextView textViewTitle, @NonNull MaterialToolbar toolbar, @NonNull View viewCheckInShadow) {
        this.rootView = rootView;
        this.border = border;
        this.buttonCheckIn = buttonCheckIn;
        this.buttonSpotList = buttonSpotList;
        this.containerButtonCheckIn = containerButtonCheckIn;
        this.containerPrize = containerPrize;
        this.containerStampNumber = containerStampNumber;
        this.containerStampRally = containerStampRally;
        this.imageViewHeader = imageViewHeader;
        this.listStateView = listStateView;
        this.recyclerPrize = recyclerPrize;
        this.scrollView = scrollView;
        this.textViewInformation = textViewInformation;
        this.textViewPeriod = textViewPeriod;
        this.textViewPrizeHeaderText = textViewPrizeHeaderText;
        this.textViewPrizeHeaderTitle = textViewPrizeHeaderTitle;
        this.textViewStampNumber = textViewStampNumber;
        this.textViewStampNumberBase = textViewStampNumberBase;
        this.textViewStampNumberTitle = textViewStampNumberTitle;
        this.textViewTitle = textViewTitle;
        this.toolbar = toolbar;
        this.viewCheckInShadow = viewCheckInShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root as ConstraintLayout, a narrowed return type that the ViewBinding
        // override allows, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static FragmentStampRallyDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container to build LayoutParams for the root,
        // and the result is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStampRallyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets it shape the root's layout parameters
        // without adding the root. The manual addView that follows needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_stamp_rally_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStampRallyDetailBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Each step assigns id before its lookup, so when a break leaves the block, id names the
        // first view that was missing.
        missingId: {
            id = R.id.border;
            FrameLayout border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.button_check_in;
            NautilusActionButtonLWide buttonCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (buttonCheckIn == null) {
                break missingId;
            }

            id = R.id.button_spot_list;
            NautilusSubActionButtonLWide buttonSpotList = ViewBindings.findChildViewById(rootView, id);
            if (buttonSpotList == null) {
                break missingId;
            }

            id = R.id.container_button_check_in;
            FrameLayout containerButtonCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (containerButtonCheckIn == null) {
                break missingId;
            }

            id = R.id.container_prize;
            LinearLayoutCompat containerPrize = ViewBindings.findChildViewById(rootView, id);
            if (containerPrize == null) {
                break missingId;
            }

            id = R.id.container_stamp_number;
            ConstraintLayout containerStampNumber = ViewBindings.findChildViewById(rootView, id);
            if (containerStampNumber == null) {
                break missingId;
            }

            id = R.id.container_stamp_rally;
            ConstraintLayout containerStampRally = ViewBindings.findChildViewById(rootView, id);
            if (containerStampRally == null) {
                break missingId;
            }

            id = R.id.image_view_header;
            ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
            if (imageViewHeader == null) {
                break missingId;
            }

            id = R.id.list_state_view;
            NautilusListStateView listStateView = ViewBindings.findChildViewById(rootView, id);
            if (listStateView == null) {
                break missingId;
            }

            // Example: border through list_state_view all resolve but recycler_prize is absent.
            // The tenth lookup breaks, the message names recycler_prize, and later ids such as
            // toolbar go unchecked, so a layout missing several views reports only the first in
            // this order.
            id = R.id.recycler_prize;
            RecyclerView recyclerPrize = ViewBindings.findChildViewById(rootView, id);
            if (recyclerPrize == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.text_view_information;
            TextView textViewInformation = ViewBindings.findChildViewById(rootView, id);
            if (textViewInformation == null) {
                break missingId;
            }

            id = R.id.text_view_period;
            TextView textViewPeriod = ViewBindings.findChildViewById(rootView, id);
            if (textViewPeriod == null) {
                break missingId;
            }

            id = R.id.text_view_prize_header_text;
            TextView textViewPrizeHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrizeHeaderText == null) {
                break missingId;
            }

            id = R.id.text_view_prize_header_title;
            TextView textViewPrizeHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrizeHeaderTitle == null) {
                break missingId;
            }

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

            // This is the last lookup; reaching the return below means every one of the 21
            // children was found.
            id = R.id.view_check_in_shadow;
            View viewCheckInShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewCheckInShadow == null) {
                break missingId;
            }

            // The root cast comes only here, after all lookups. A layout that both lacks a child
            // and has another root type therefore reports the missing id first.
            return new FragmentStampRallyDetailBinding((ConstraintLayout) rootView, border, buttonCheckIn, buttonSpotList, containerButtonCheckIn, containerPrize, containerStampNumber, containerStampRally, imageViewHeader, listStateView, recyclerPrize, scrollView, textViewInformation, textViewPeriod, textViewPrizeHeaderText, textViewPrizeHeaderTitle, textViewStampNumber, textViewStampNumberBase, textViewStampNumberTitle, textViewTitle, toolbar, viewCheckInShadow);
        }
        // Only a break reaches here; getResourceName converts the stored int into
        // package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Because the exception is unchecked, it needs no throws clause, and it surfaces at
        // inflate or bind time rather than on later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
