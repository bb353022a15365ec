/*
 * Fills the editor header/footer binding from an inflated view tree. The layout has no id table
 * and no included layouts, so mapBindings fills a one-slot array that holds only the root, which
 * is cast to MemoImageEditHeaderFooterView. The constructor marks the binding dirty, and because
 * no variables exist, executeBindings only clears that flag.
 */
package com.seldedex.measarnote.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView;

public class ViewMemoImageEditorHeaderFooterBindingImpl extends ViewMemoImageEditorHeaderFooterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ViewMemoImageEditorHeaderFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewMemoImageEditorHeaderFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast requires the layout's root to be a MemoImageEditHeaderFooterView; any other
        // root type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (MemoImageEditHeaderFooterView) bindings[0]
            );
        this.headerFooterContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for the whole layout; hasPendingBindings stays true until
                // executeBindings writes 0.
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
        // Returns true for any variable id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
