/*
 * Holds the three child views of the introduction layout under its ConstraintLayout root. inflate
 * builds the layout unattached, optionally adds it to the parent, then calls bind. bind looks up
 * the action button, the page indicator and the pager by id in that order and throws for the first
 * one absent.
 */
package com.seldedex.ma2.introduction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seldedex.ma2.R;
import com.seldedex.ma2.view.PageIndicator;

/** Binding of layout fragment_introduction, in the form of the view-binding classes of the tree. */
public final class FragmentIntroductionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final PageIndicator pageIndicator;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Private; instances come only from inflate or bind after every view is found.
     */
    private FragmentIntroductionBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton actionButton,
            @NonNull PageIndicator pageIndicator, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.pageIndicator = pageIndicator;
        this.pager = pager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach false so that the layout root, not the parent, is returned;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_introduction, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntroductionBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the error names the first missing one.
        int id = R.id.action_button;
        AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = R.id.page_indicator_view;
            PageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator != null) {
                id = R.id.pager;
                ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
                if (pager != null) {
                    // The cast requires the layout's root to be a ConstraintLayout; any other root
                    // throws ClassCastException.
                    return new FragmentIntroductionBinding((ConstraintLayout) rootView, actionButton, pageIndicator, pager);
                }
            }
        }
        // Reached after the first failed lookup; its id is turned into a resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
