/*
 * Binds the activity_ar_measure tree to the fields of ActivityArMeasureBinding. The static tables
 * map the layout into eight slots, and mapBindings fills an array with those slots in one walk of
 * the root. The private constructor casts each slot into its field and then registers the two
 * included header/footer bindings as children. The layout has no expressions of its own, so
 * dirty-flag handling and executeBindings only forward work to those children. This covers
 * invalidation, change notices and the lifecycle owner.
 */
package com.seldedex.measarnote.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.seldedex.measarnote.BR;
import com.seldedex.measarnote.R;

public class ActivityArMeasureBindingImpl extends ActivityArMeasureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 and 2 are the containers holding the includes, 3 and 4 are
        // the header and footer include bindings, and 5 to 7 are the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The header include sits in container slot 1 (the RelativeLayout) and binds into slot 3.
        // The footer below sits in slot 2 (the FrameLayout) and binds into slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"include_ar_measure_header_footer"},
            new int[] {3},
            new int[] {R.layout.include_ar_measure_header_footer});
        sIncludes.setIncludes(2, 
            new String[] {"include_ar_measure_header_footer"},
            new int[] {4},
            new int[] {R.layout.include_ar_measure_header_footer});
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the private constructor: 5 is the center
        // target, 6 the progress bar and 7 the status text.
        sViewsWithIds.put(R.id.center_target_view, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.ar_status_text_view, 7);
    }
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final FrameLayout mboundView2;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityArMeasureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the eight-element array that the private
        // constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityArMeasureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields. Id 0 is headerLayout and id 1 is
        // footerLayout, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[7]
            , (View) bindings[5]
            , (IncludeArMeasureHeaderFooterBinding) bindings[4]
            , (IncludeArMeasureHeaderFooterBinding) bindings[3]
            , (ProgressBar) bindings[6]
            );
        // Marks this binding as the parent of each include, so their change notices reach
        // onFieldChange.
        setContainedBinding(this.footerLayout);
        setContainedBinding(this.headerLayout);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on root, so a later lookup on the same root view can find it.
        setRootTag(root);
        // Schedules the first binding pass, which runs both includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x4 is set here. The includes are invalidated directly below rather
                // than through flags 0x1 and 0x2.
                mDirtyFlags = 0x4L;
        }
        headerLayout.invalidateAll();
        footerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or either include still has any. For example,
            // after onChangeHeaderLayout sets 0x1, this returns true until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (footerLayout.hasPendingBindings()) {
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
        // Forwards the owner so that both includes observe with the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
        footerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId other than 0 or 1 returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderLayout((IncludeArMeasureHeaderFooterBinding) object, fieldId);
            case 1 :
                return onChangeFooterLayout((IncludeArMeasureHeaderFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderLayout(IncludeArMeasureHeaderFooterBinding HeaderLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets the flag and returns true. Any other field id
        // returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterLayout(IncludeArMeasureHeaderFooterBinding FooterLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset under the lock before the pass. A change flagged while the includes
            // run sets its bit again rather than being wiped by this reset.
            mDirtyFlags = 0;
        }
        // With no expressions of its own, the pass consists only of running the header binding and
        // then the footer binding.
        executeBindingsOn(headerLayout);
        executeBindingsOn(footerLayout);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerLayout
        flag 1 (0x2L): footerLayout
        flag 2 (0x4L): null
    flag mapping end */
}
