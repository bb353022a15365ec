/*
 * Finds the views of the memo image edit layout, wires the included memo editor binding in as a
 * child, and tracks pending work in one dirty-flag word. The constructor maps the view tree into a
 * seven-slot array, hands the slots to the base class, then calls invalidateAll, which marks the
 * binding dirty and schedules a rebind. This layout has no expressions of its own, so
 * executeBindings only clears the flags and runs the child's pending bindings.
 */
package com.seldedex.measarnote.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.seldedex.measarnote.BR;
import com.seldedex.measarnote.R;

/**
 * Binds fragment_memo_image_edit: the views by id, the tagged views and the included layout.
 */
public class FragmentMemoImageEditBindingImpl extends FragmentMemoImageEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 is the scroll view holding the include, 2 is the included
        // binding, and 3 to 6 are the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"memo_view_edit"},
            new int[] {2},
            new int[] {R.layout.memo_view_edit});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_load_progress, 3);
        sViewsWithIds.put(R.id.memo_image_view, 4);
        sViewsWithIds.put(R.id.viewer_footer, 5);
        sViewsWithIds.put(R.id.viewer_header, 6);
    }

    public FragmentMemoImageEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMemoImageEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the included binding is field 0, which onFieldChange watches.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (com.seldedex.measarnote.edit.MeasARNoteSurfaceView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (MemoViewEditBinding) bindings[2]
            , (com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView) bindings[5]
            , (com.seldedex.measarnote.edit.MemoImageEditHeaderFooterView) bindings[6]
            );
        // Clears the tags the views were located by, now that they are mapped.
        this.editMemoView.setTag(null);
        this.viewContent.setTag(null);
        // Makes this binding the child's container, so the child's rebind requests go through this
        // one.
        setContainedBinding(this.viewEditMemo);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind; bit 0x1 is kept for changes of the included
                // binding.
                mDirtyFlags = 0x2L;
        }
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
        // The child's pending work counts too, so callers waiting for a settled view also wait for
        // the editor.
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
        viewEditMemo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the included layout: only a whole-object change marks it dirty.
        if (localFieldId == 0 && fieldId == BR._all) {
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
            // Flags are cleared under the lock before binding, so a change raised during execution
            // sets them again and schedules another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(viewEditMemo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
