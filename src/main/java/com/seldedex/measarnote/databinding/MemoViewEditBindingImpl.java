/*
 * Concrete binding for the memo edit view, whose only content is the included edit menu layout.
 * The constructor gets the root RelativeLayout and the child binding from mapBindings, links the
 * child so that its changes reach onFieldChange, and invalidates both. Invalidation,
 * pending-binding checks, the lifecycle owner and the bind pass are all passed on to editMenu.
 */
package com.seldedex.measarnote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.BR;

public class MemoViewEditBindingImpl extends MemoViewEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Defines one include entry: the view at slot 0 (the root) contains
        // view_edit_memo_arrow_note, and that layout's binding goes into slot 1 of the 2-slot
        // array.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"view_edit_memo_arrow_note"},
            new int[] {1},
            new int[] {com.seldedex.measarnote.R.layout.view_edit_memo_arrow_note});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MemoViewEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MemoViewEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field, because editMenu is observed as local field 0, which
        // onFieldChange switches on.
        super(bindingComponent, root, 1
            , (com.seldedex.measarnote.databinding.ViewEditMemoArrowNoteBinding) bindings[1]
            );
        // Links editMenu to this binding so that changes inside it are reported here.
        setContainedBinding(this.editMenu);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so one call rebinds the whole tree.
        editMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // clear.
        if (editMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        editMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEditMenu((com.seldedex.measarnote.databinding.ViewEditMemoArrowNoteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditMenu(com.seldedex.measarnote.databinding.ViewEditMemoArrowNoteBinding EditMenu, int fieldId) {
        switch (fieldId) {
            // Only a whole-binding change (BR._all) in the child sets flag 0x1; any other field id
            // returns false and is ignored.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so the pass just runs any pending bindings
        // of the edit menu.
        executeBindingsOn(editMenu);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editMenu
        flag 1 (0x2L): null
    flag mapping end*/
}
