/*
 * Binds the edit-memo layout's views to typed fields. The public constructor has the base class
 * map the view tree into an eight-slot array using the id table below, and the private constructor
 * hands those slots to the parent class in its own parameter order. Slot 0 holds the root
 * ConstraintLayout and slots 1 to 7 come from the id table. No variables or observable fields are
 * bound, so a binding pass only clears the dirty flag that the constructor first sets through
 * invalidateAll.
 */
package com.seldedex.measarnote.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.R;

public class ViewEditMemoArrowNoteBindingImpl extends ViewEditMemoArrowNoteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each layout id maps to its slot in the bindings array; the count 8 passed to mapBindings
        // is these seven ids plus the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_memo_area_unit, 1);
        sViewsWithIds.put(R.id.edit_memo_menu_buttons, 2);
        sViewsWithIds.put(R.id.edit_memo_btn_unit, 3);
        sViewsWithIds.put(R.id.edit_memo_btn_cancel, 4);
        sViewsWithIds.put(R.id.edit_memo_btn_save, 5);
        sViewsWithIds.put(R.id.edit_memo_edit_area, 6);
        sViewsWithIds.put(R.id.edit_memo_edit_text, 7);
    }

    public ViewEditMemoArrowNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewEditMemoArrowNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order (0, 1, 4, 5, 3, 6, 7, 2) because they must line up
        // with the parent constructor's parameters, not with the id table.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (Button) bindings[4]
            , (Button) bindings[5]
            , (Button) bindings[3]
            , (LinearLayout) bindings[6]
            , (EditText) bindings[7]
            , (LinearLayout) bindings[2]
            );
        this.editMemoAreaBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit, so hasPendingBindings reports true until
                // executeBindings resets the flags to 0.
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
