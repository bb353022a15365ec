/*
 * Typed access to activity_stamp_rally through final references to its app bar, its included
 * content binding, the FAB, the header image, the coordinator and the collapsing toolbar. The
 * concrete subclass assigns them once. inflate and bind create that subclass through the library
 * with the default component.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dortalor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of activity_stamp_rally.xml.
 */
public abstract class ActivityStampRallyBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    /**
     * The included layout arrives as its own binding, and its views are reached through the fields
     * of content.
     */
    @NonNull
    public final ContentStampRallyBinding content;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final CoordinatorLayout stampRallyCoordinator;
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    /**
     * The views must come in this parameter order, so any change here needs the same change in the
     * subclass's super call.
     */
    protected ActivityStampRallyBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, ContentStampRallyBinding content, FloatingActionButton fab, ImageView headerImage, CoordinatorLayout stampRallyCoordinator, CollapsingToolbarLayout toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.content = content;
        this.fab = fab;
        this.headerImage = headerImage;
        this.stampRallyCoordinator = stampRallyCoordinator;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static ActivityStampRallyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflated tree is not added to root, and root then only
        // supplies layout parameters.
        return ViewDataBinding.<ActivityStampRallyBinding>inflateInternal(inflater, R.layout.activity_stamp_rally, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStampRallyBinding bind(@NonNull View view) {
        // Builds the binding for a view that is already inflated, looked up under the layout id of
        // activity_stamp_rally.
        return (ActivityStampRallyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_stamp_rally);
    }
}
