/*
 * Concrete binding for the OCR camera activity, which owns one child binding for the included
 * content layout and keeps the two in step. The constructor maps the tree into five slots, with
 * slot 1 filled by the included layout's binding, then registers that child and marks everything
 * dirty. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to
 * the child, so callers only need to drive this outer binding. The child is observed as local
 * field 0: a change in it sets dirty bit 0x1 here, while invalidateAll uses bit 0x2.
 */
package com.dortalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortalor.R;

public class ActivityOcrCameraBindingImpl extends ActivityOcrCameraBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 for the root, 1 for the included binding, and 2 to 4 for the id-tagged
        // views.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Under the root in slot 0, the include tagged content_ocr_camera goes to slot 1 and is
        // inflated with the content_ocr_camera layout, so bindings[1] holds a
        // ContentOcrCameraBinding rather than a View.
        sIncludes.setIncludes(0, 
            new String[] {"content_ocr_camera"},
            new int[] {1},
            new int[] {R.layout.content_ocr_camera});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.fab, 3);
        sViewsWithIds.put(R.id.button_flash, 4);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityOcrCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityOcrCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, and it watches the included binding as field id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.dortalor.databinding.ContentOcrCameraBinding) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the child so that a rebind it requests is routed through this outer binding.
        setContainedBinding(this.ocrCameraLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole flag word with bit 0x2; the child's own flags are reset
                // separately below.
                mDirtyFlags = 0x2L;
        }
        // The child is marked dirty too, so the next pass here also refreshes it through
        // executeBindingsOn.
        ocrCameraLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, so this returns true while either binding's flags
        // are non-zero.
        if (ocrCameraLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, and any id is reported as set.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child does not take the owner from its parent, so it is set on both.
        ocrCameraLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOcrCameraLayout((com.dortalor.databinding.ContentOcrCameraBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOcrCameraLayout(com.dortalor.databinding.ContentOcrCameraBinding OcrCameraLayout, int fieldId) {
        switch (fieldId) {
            // 0: the whole included binding changed
            case 0: {
                synchronized(this) {
                        // ORs in bit 0x1 so that a bit already set by invalidateAll is kept.
                        // Returning true tells the library that a rebind is needed.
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
        // Runs the child's pending bindings in this same pass, after this binding's flags are
        // cleared, so one parent pass leaves both bindings up to date.
        executeBindingsOn(ocrCameraLayout);
    }
}
