/*
 * Concrete binding for activity_stamp_rally. mapBindings fills a 7-slot array using the
 * id-to-index map sViewsWithIds. The private constructor then casts each slot to its typed field
 * and binds the included content layout from its slot. There are no variables or observables, so
 * every update hook is empty or returns false.
 */
package com.dortalor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dortalor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds the views of activity_stamp_rally.xml by their ids; the layout has no binding expressions.
 */
public class ActivityStampRallyBindingImpl extends ActivityStampRallyBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slot indices; slot 0 is not keyed by any id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.fab, 3);
        sViewsWithIds.put(R.id.header_image, 4);
        sViewsWithIds.put(R.id.toolbar_layout, 6);
    }

    public ActivityStampRallyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6, and 6, for toolbar_layout, is the highest one mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityStampRallyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout, and slot 0 becomes
        // stampRallyCoordinator. Slot 2 is bound as ContentStampRallyBinding, because the include
        // is found by id and not through sIncludes.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , ContentStampRallyBinding.bind((View) bindings[2])
            , (FloatingActionButton) bindings[3]
            , (ImageView) bindings[4]
            , (CoordinatorLayout) bindings[0]
            , (CollapsingToolbarLayout) bindings[6]);
        // Links the included binding as a child of this one.
        setContainedBinding(this.content);
        setRootTag(root);
        // This call has no effect here because invalidateAll is empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
