/*
 * Binds the activity_memo_edit tree to the fields of ActivityMemoEditBinding. The static tables
 * describe fifteen slots, and mapBindings fills them in one walk of the root. The private
 * constructor then casts each slot into the matching superclass field and registers the nested
 * memo_view_edit binding as a child. The layout has no expressions of its own. Invalidation,
 * pending checks, lifecycle forwarding and executeBindings therefore act on this binding's flags
 * and on the nested viewEditMemo.
 */
package com.seldedex.measarnote.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.seldedex.measarnote.BR;
import com.seldedex.measarnote.MeasARNoteViewPager;
import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;

public class ActivityMemoEditBindingImpl extends ActivityMemoEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots: 0 is the root RelativeLayout, 1 is the ScrollView holding the
        // memo_view_edit include, 2 is that include's binding, and 3 to 14 are the views with ids
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The include lives inside container slot 1 and binds into slot 2. This is why
        // editMemoView is cast from bindings[1] and viewEditMemo from bindings[2].
        sIncludes.setIncludes(1, 
            new String[] {"memo_view_edit"},
            new int[] {2},
            new int[] {R.layout.memo_view_edit});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a fixed slot that the constructor reads by index. For example,
        // R.id.idPagerMemo maps to 8, which is cast to MeasARNoteViewPager.
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.appbar_base, 4);
        sViewsWithIds.put(R.id.toolbar_close_button, 5);
        sViewsWithIds.put(R.id.menu_edit_tool_bar, 6);
        sViewsWithIds.put(R.id.memo_edit_layout, 7);
        sViewsWithIds.put(R.id.idPagerMemo, 8);
        sViewsWithIds.put(R.id.idSurfaceViewMemo, 9);
        sViewsWithIds.put(R.id.idProgressBarMemo, 10);
        sViewsWithIds.put(R.id.memo_edit_upper_button_layout, 11);
        sViewsWithIds.put(R.id.memo_edit_edit_upper_button_layout, 12);
        sViewsWithIds.put(R.id.memo_edit_lower_button_layout, 13);
        sViewsWithIds.put(R.id.memo_edit_edit_lower_button_layout, 14);
    }

    public ActivityMemoEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the fifteen-element array that the private constructor consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityMemoEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Only id 0, viewEditMemo, is observed, as
        // onFieldChange shows.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (ScrollView) bindings[1]
            , (MeasARNoteViewPager) bindings[8]
            , (ProgressBar) bindings[10]
            , (MeasARNoteSurfaceView) bindings[9]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[12]
            , (FrameLayout) bindings[7]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[11]
            , (Toolbar) bindings[6]
            , (TextView) bindings[5]
            , (MemoViewEditBinding) bindings[2]
            );
        // Slots 0 and 1 have no id in sViewsWithIds, so they are reached by slot index. Their tags
        // are cleared once they are held in fields.
        this.editMemoView.setTag(null);
        this.mainContent.setTag(null);
        // Marks this binding as the parent of the nested binding, so its change notices reach
        // onFieldChange.
        setContainedBinding(this.viewEditMemo);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 0x2. The nested binding is invalidated directly on the next line
                // rather than through flag 0x1.
                mDirtyFlags = 0x2L;
        }
        viewEditMemo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while this binding's flags are nonzero or while the nested binding still has
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (viewEditMemo.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the nested binding observes with the same lifecycle.
        viewEditMemo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0 is handled; any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewEditMemo((MemoViewEditBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewEditMemo(MemoViewEditBinding ViewEditMemo, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and reports the change. Other field
        // ids leave the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset under the lock before running the child. A notice arriving during
            // the pass sets its bit again instead of being lost.
            mDirtyFlags = 0;
        }
        // The only work in a pass is running the nested memo_view_edit binding.
        executeBindingsOn(viewEditMemo);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll sets it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewEditMemo
        flag 1 (0x2L): null
    flag mapping end */
}
