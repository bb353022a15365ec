/*
 * Connects the views of the activity_memo_list layout, including the history GridView and the
 * MemoListFooterView, to the fields of its superclass. `mapBindings` fills a 6-slot array: slot 0
 * is the root CoordinatorLayout, found by its tag, and slots 1–5 are the views listed in the id
 * table. The private constructor casts each slot to its view type. With no layout variables,
 * invalidating and rebinding only move the dirty flag between set and cleared.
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
 * Binds activity_memo_list: the views by id, the root by its tag.
 */
public class ActivityMemoListBindingImpl extends ActivityMemoListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is the view's slot in the bindings array. For example, idGridViewMemoHistory
        // maps to slot 3, which the constructor casts to GridView, and footer_view maps to slot 2,
        // which is cast to MemoListFooterView.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.footer_view, 2);
        sViewsWithIds.put(R.id.idGridViewMemoHistory, 3);
        sViewsWithIds.put(R.id.tool_bar, 4);
        sViewsWithIds.put(R.id.tool_bar_button_view, 5);
    }

    public ActivityMemoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus five views with ids; it must be the highest slot plus one, or slot 5
        // would be out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMemoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.seldedex.measarnote.list.MemoListFooterView) bindings[2]
            , (android.widget.GridView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        // The root's marker tag is cleared after mapping, and `setRootTag` stores this binding on
        // the root view.
        this.mainContent.setTag(null);
        setRootTag(root);
        // Starting dirty makes `hasPendingBindings` true until the requested rebind runs
        // `executeBindings`.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps `mDirtyFlags` consistent between the invalidate, check and execute
        // methods.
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
        // The layout declares no variables, so no id is stored, yet every call reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views; clearing the flags ends the pending rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
