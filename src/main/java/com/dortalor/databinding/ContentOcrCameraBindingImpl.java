/*
 * Concrete binding for the camera content layout, used both on its own and as the child of the OCR
 * camera activity binding. It declares no variables and observes no fields, so after the
 * constructor passes the mapped views up to the parent, its only live state is one dirty bit. When
 * it is nested, the parent's invalidateAll and executeBindings drive this binding's own, so its
 * flag is cleared during the parent's pass.
 */
package com.dortalor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortalor.R;

public class ContentOcrCameraBindingImpl extends ContentOcrCameraBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 follow this order, and slot 0 is the root, which gives the array size of 6
        // passed below.
        sViewsWithIds.put(R.id.texture_view, 1);
        sViewsWithIds.put(R.id.ocrcamera_left_border, 2);
        sViewsWithIds.put(R.id.ocrcamera_right_border, 3);
        sViewsWithIds.put(R.id.progress_layout, 4);
        sViewsWithIds.put(R.id.progress, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * All bits are set at first, so the binding reads as pending until its first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ContentOcrCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ContentOcrCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes views in field order, which differs from slot order, so the indices
        // here jump around; each cast must match the slot assigned in the static map.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.lv.imanara.module.codereader.AutoFitTextureView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the marker tag used by the tree walk; setRootTag then records this binding on the
        // root under the library's key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit used here. requestRebind then schedules executeBindings, or
                // defers to the parent when this binding is nested.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are bound from data, so a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
}
