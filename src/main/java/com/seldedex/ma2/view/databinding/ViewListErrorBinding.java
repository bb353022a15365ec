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
 * The binding for layout "view_list_error".
 * @see R.layout#view_list_error
 *
 */
public final class ViewListErrorBinding implements ViewBinding {

    /** The root element of this layout. */
    private final View rootView;

    /** "layout_root_error" element. */
    public final LinearLayoutCompat layoutRootError;

    /** "view_button_error_reload" element. */
    public final NautilusGhostButtonSNarrow viewButtonErrorReload;

    /** "view_text_error_message" element. */
    public final AppCompatTextView viewTextErrorMessage;

    /** "view_text_error_title" element. */
    public final AppCompatTextView viewTextErrorTitle;

    /**
     * The constructor.
     *
     * @param thisRootView The root element of this layout.
     * @param video_layoutRootError "layout_root_error" element.
     * @param video_viewButtonErrorReload "view_button_error_reload" element.
     * @param video_viewTextErrorMessage "view_text_error_message" element.
     * @param video_viewTextErrorTitle "view_text_error_title" element.
     */
    private ViewListErrorBinding(
            final View thisRootView,
            final LinearLayoutCompat video_layoutRootError,
            final NautilusGhostButtonSNarrow video_viewButtonErrorReload,
            final AppCompatTextView video_viewTextErrorMessage,
            final AppCompatTextView video_viewTextErrorTitle) {
        // Assigned only after bind has found every view, so no field of a built binding is null.
        this.rootView = thisRootView;
        this.layoutRootError = video_layoutRootError;
        this.viewButtonErrorReload = video_viewButtonErrorReload;
        this.viewTextErrorMessage = video_viewTextErrorMessage;
        this.viewTextErrorTitle = video_viewTextErrorTitle;
    }

    /**
     * Returns the root element of this layout.
     *
     * @return the root element of this layout.
     */
    @NonNull
    @Override
    public View getRoot() {
        // After inflate this is the parent given to it, not a view inflated from the layout.
        return rootView;
    }

    /**
     * Returns a binding for view that corresponds to the layout.
     *
     * @param inflater The inflater to use.
     * @param parent The parent.
     * @return the binding for view that corresponds to the layout.
     */
    @NonNull
    public static ViewListErrorBinding inflate(
            @NonNull
            final LayoutInflater inflater,
            @NonNull
            final ViewGroup parent) {
        // An explicit check is needed because the layout is attached to this parent and then
        // looked up inside it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // With a parent given, the inflated views are attached to it as children.
        inflater.inflate(R.layout.view_list_error, parent);

        // The children just attached are found by searching the parent.
        return bind(parent);
    }

    /**
     * Binds view elements.
     *
     * @param rootView The root element of layout.
     * @return the binding for view that corresponds to the layout.
     */
    @NonNull
    public static ViewListErrorBinding bind(
            @NonNull
            final View rootView) {
        // The ID of the view being looked up, reported when it is missing.
        int id;
        // A null lookup breaks to the throw after this block, with id left at the first missing
        // ID. Reordering the lookups changes which name gets reported.
        missingId: {
            id = R.id.layout_root_error;
            // Only the children of rootView are searched. A matching ID on a view of another class
            // throws ClassCastException rather than the message below.
            LinearLayoutCompat video_layoutRootError =
                (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (video_layoutRootError == null) {
                break missingId;
            }

            id = R.id.view_button_error_reload;
            NautilusGhostButtonSNarrow video_viewButtonErrorReload = (NautilusGhostButtonSNarrow) ViewBindings.findChildViewById(rootView, id);
            if (video_viewButtonErrorReload == null) {
                break missingId;
            }

            id = R.id.view_text_error_message;
            AppCompatTextView video_viewTextErrorMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (video_viewTextErrorMessage == null) {
                break missingId;
            }

            id = R.id.view_text_error_title;
            AppCompatTextView video_viewTextErrorTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (video_viewTextErrorTitle == null) {
                break missingId;
            }

            return new ViewListErrorBinding(
                rootView,
                video_layoutRootError,
                video_viewButtonErrorReload,
                video_viewTextErrorMessage,
                video_viewTextErrorTitle);
        }
        // Runs only when some lookup came back null.
        final String resourceName = rootView.getResources().getResourceName(id);
        final String missingIdName =
            "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(missingIdName);
    }
}
