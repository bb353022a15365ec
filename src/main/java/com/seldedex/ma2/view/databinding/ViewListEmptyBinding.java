package com.seldedex.ma2.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.view.NautilusGhostButtonSNarrow;
import com.seldedex.ma2.view.R;

/**
 * The binding for view which corresponds to the layout "view_list_empty".
 * @see R.layout#view_list_empty
 *
 */
public final class ViewListEmptyBinding implements ViewBinding {

    /** The root element of this layout. */
    private final View rootView;

    /** "layout_root_empty" element. */
    public final LinearLayoutCompat layoutRootEmpty;

    /** "view_button_empty_reload" element. */
    public final NautilusGhostButtonSNarrow viewButtonEmptyReload;

    /** "view_text_empty_message" element. */
    public final AppCompatTextView viewTextEmptyMessage;

    /** "view_text_empty_title" element. */
    public final AppCompatTextView viewTextEmptyTitle;

    /**
     * The constructor.
     *
     * @param thisRootView The root element of this layout.
     * @param video_layoutRootEmpty "layout_root_empty" element.
     * @param video_viewButtonEmptyReload "view_button_empty_reload" element.
     * @param video_viewTextEmptyMessage "view_text_empty_message" element.
     * @param video_viewTextEmptyTitle "view_text_empty_title" element.
     */
    private ViewListEmptyBinding(
            final View thisRootView,
            final LinearLayoutCompat video_layoutRootEmpty,
            final NautilusGhostButtonSNarrow video_viewButtonEmptyReload,
            final AppCompatTextView video_viewTextEmptyMessage,
            final AppCompatTextView video_viewTextEmptyTitle) {
        // Fields are set only here, after bind has found all four views, so none of them is null
        // in a binding that was built.
        this.rootView = thisRootView;
        this.layoutRootEmpty = video_layoutRootEmpty;
        this.viewButtonEmptyReload = video_viewButtonEmptyReload;
        this.viewTextEmptyMessage = video_viewTextEmptyMessage;
        this.viewTextEmptyTitle = video_viewTextEmptyTitle;
    }

    /**
     * Returns the root element of this layout.
     *
     * @return the root element of this layout.
     */
    @NonNull
    @Override
    public View getRoot() {
        // When created through inflate, this is the parent that was passed in, not a view from the
        // layout itself.
        return rootView;
    }

    /**
     * Returns binding for view which corresponds to a layout. 
     *
     * @param inflater The inflater to use to inflate.
     * @param parent Parent.
     * @return The binding for view which corresponds to a layout. 
     */
    @NonNull
    public static ViewListEmptyBinding inflate(
            @NonNull
            final LayoutInflater inflater,
            @NonNull
            final ViewGroup parent) {
        // The parent is checked explicitly because the layout is inflated straight into it and
        // then bound against it; without a parent there would be nothing to search.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // Passing a parent attaches the inflated views to it, so they become its children.
        inflater.inflate(R.layout.view_list_empty, parent);

        // Binding on the parent works because the lookups below search its children.
        return bind(parent);
    }

    /**
     * Binds view elements to the object of binding.
     *
     * @param rootView The root element of layout.
     * @return the object of binding.
     */
    @NonNull
    public static ViewListEmptyBinding bind(
            @NonNull
            final View rootView) {
        // The ID of the view being looked up, reported when it is missing.
        int id;
        // Any failed lookup breaks out of this block to the throw below. At that point id holds
        // the first ID not found, so the lookup order decides which name the message reports.
        missingId: {
            id = R.id.layout_root_empty;
            // findChildViewById searches the children of rootView, not rootView itself. A view of
            // another type fails the cast with a ClassCastException instead of the message below.
            LinearLayoutCompat video_layoutRootEmpty =
                (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (video_layoutRootEmpty == null) {
                break missingId;
            }

            id = R.id.view_button_empty_reload;
            NautilusGhostButtonSNarrow video_viewButtonEmptyReload = (NautilusGhostButtonSNarrow) ViewBindings.findChildViewById(rootView, id);
            if (video_viewButtonEmptyReload == null) {
                break missingId;
            }

            id = R.id.view_text_empty_message;
            AppCompatTextView video_viewTextEmptyMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (video_viewTextEmptyMessage == null) {
                break missingId;
            }

            id = R.id.view_text_empty_title;
            AppCompatTextView video_viewTextEmptyTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (video_viewTextEmptyTitle == null) {
                break missingId;
            }

            return new ViewListEmptyBinding(
                rootView,
                video_layoutRootEmpty,
                video_viewButtonEmptyReload,
                video_viewTextEmptyMessage,
                video_viewTextEmptyTitle);
        }
        // Reached only when a lookup returned null; id is the resource that was not found.
        final String resourceName = rootView.getResources().getResourceName(id);
        final String missingIdName =
            "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(missingIdName);
    }
}
