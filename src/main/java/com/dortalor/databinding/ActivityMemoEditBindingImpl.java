/*
 * Builds the memo edit screen binding by mapping the inflated view tree into a 15-slot array and
 * handing each slot to the parent constructor. It then tracks when the screen or its included memo
 * edit binding needs a rebind. A 64-bit dirty flag word, guarded by synchronizing on this binding,
 * holds bit 0 for a change reported by the included binding and bit 1 for a full invalidation. The
 * word starts with every bit set, so a new binding always reports pending work. Rebinding clears
 * the word and then runs the included binding's pending work, since this binding sets no values of
 * its own.
 */
package com.dortalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityMemoEditBindingImpl extends ActivityMemoEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the scroll view, holds one include of memo_view_edit, and that include's binding
        // lands in slot 2. The table is sized for the same 15 slots that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"memo_view_edit"},
            new int[] {2},
            new int[] {com.dortalor.R.layout.memo_view_edit});
        // Maps each view id to its slot. Slots 0 and 1 are absent because mainContent and
        // editMemoView are found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dortalor.R.id.appbar, 3);
        sViewsWithIds.put(com.dortalor.R.id.appbar_base, 4);
        sViewsWithIds.put(com.dortalor.R.id.toolbar_close_button, 5);
        sViewsWithIds.put(com.dortalor.R.id.menu_edit_tool_bar, 6);
        sViewsWithIds.put(com.dortalor.R.id.memo_edit_layout, 7);
        sViewsWithIds.put(com.dortalor.R.id.idPagerMemo, 8);
        sViewsWithIds.put(com.dortalor.R.id.idSurfaceViewMemo, 9);
        sViewsWithIds.put(com.dortalor.R.id.idProgressBarMemo, 10);
        sViewsWithIds.put(com.dortalor.R.id.memo_edit_upper_button_layout, 11);
        sViewsWithIds.put(com.dortalor.R.id.memo_edit_edit_upper_button_layout, 12);
        sViewsWithIds.put(com.dortalor.R.id.memo_edit_lower_button_layout, 13);
        sViewsWithIds.put(com.dortalor.R.id.memo_edit_edit_lower_button_layout, 14);
    }

    public ActivityMemoEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityMemoEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0 for viewEditMemo, which onFieldChange
        // checks for.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ScrollView) bindings[1]
            , (com.lv.imanara.module.sizewithmemo.SizeWithMemoViewPager) bindings[8]
            , (android.widget.ProgressBar) bindings[10]
            , (com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.dortalor.databinding.MemoViewEditBinding) bindings[2]
            );
        // Clears the tags that located these two views, leaving the tags free for other use.
        this.editMemoView.setTag(null);
        this.mainContent.setTag(null);
        // Stores this binding on the root view so a later lookup from that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind also refreshes the included layout.
        viewEditMemo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (viewEditMemo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports every variable id as handled.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        viewEditMemo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewEditMemo((com.dortalor.databinding.MemoViewEditBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewEditMemo(com.dortalor.databinding.MemoViewEditBinding ViewEditMemo, int fieldId) {
        // 0 is the id for a change of all fields
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks bit 0 and returns true, which tells the base class to schedule a
                    // rebind. Field ids other than 0 are ignored.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags under the lock, so a change flagged during the pass is
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(viewEditMemo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewEditMemo
        flag 1 (0x2L): null
        flag mapping end*/
}
