/*
 * Connects the views of the activity_memo_image layout to the fields of its superclass.
 * `mapBindings` walks the layout once and fills a 5-slot array: slot 0 is the root
 * CoordinatorLayout, found by its tag, and slots 1–4 are the views listed in the id table. The
 * private constructor casts each slot to its view type and passes it to the superclass. The layout
 * has no variables or expressions, so a rebind only clears the dirty flag.
 */
package com.seldedex.measarnote.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.R;

/**
 * Binds activity_memo_image: the views by id, the root by its tag.
 */
public class ActivityMemoImageBindingImpl extends ActivityMemoImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The values are slot indexes in the bindings array, not ids, and slot 0 is kept for the
        // root. For example, R.id.tool_bar maps to slot 3, which is cast to Toolbar.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.content_view, 2);
        sViewsWithIds.put(R.id.tool_bar, 3);
        sViewsWithIds.put(R.id.tool_bar_button_view, 4);
    }

    public ActivityMemoImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root plus four views with ids, which is the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMemoImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The root's tag only served to find it during mapping and is cleared here. `setRootTag`
        // then stores this binding on the root view.
        this.mainContent.setTag(null);
        setRootTag(root);
        // This marks the binding dirty and requests a rebind, so `hasPendingBindings` is true
        // until `executeBindings` runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of `mDirtyFlags` holds this object's lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored; any id gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, running the bindings only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
