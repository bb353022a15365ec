/*
 * Binds the stamp-rally screen's views to typed fields and carries no data variables. A 20-entry
 * id table drives `mapBindings` to fill a 21-slot array. The private constructor casts each slot
 * into the base class fields in parameter order. `mDirtyFlags`, guarded by the instance lock, is
 * the only state; it is set by `invalidateAll`, tested by `hasPendingBindings` and cleared by
 * `executeBindings`.
 */
package com.dortalor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;
import com.dortalor.R;

public class ContentStampRallyBindingImpl extends ContentStampRallyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 20 to view ids. Slot 0 is reserved for the root `NestedScrollView`, which
     * the constructor reads separately.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stamp_rally_exists_layout, 1);
        sViewsWithIds.put(R.id.stamp_rally_overview_header, 2);
        sViewsWithIds.put(R.id.stamp_rally_remain_checkpoints, 3);
        sViewsWithIds.put(R.id.stamp_images_table_layout, 4);
        sViewsWithIds.put(R.id.stamp_rally_completed_count, 5);
        sViewsWithIds.put(R.id.stamp_rally_collectable_term, 6);
        sViewsWithIds.put(R.id.stamp_rally_notice, 7);
        sViewsWithIds.put(R.id.square_check_in_button, 8);
        sViewsWithIds.put(R.id.stamp_explain_button, 9);
        sViewsWithIds.put(R.id.stamp_rally_border, 10);
        sViewsWithIds.put(R.id.prizes_layout, 11);
        sViewsWithIds.put(R.id.prizes_index_text, 12);
        sViewsWithIds.put(R.id.stamp_rally_expire_date, 13);
        sViewsWithIds.put(R.id.prizes_base_layout, 14);
        sViewsWithIds.put(R.id.loading_progress_layout, 15);
        sViewsWithIds.put(R.id.no_stamp_rally_layout, 16);
        sViewsWithIds.put(R.id.no_stamp_rally_image_frame, 17);
        sViewsWithIds.put(R.id.no_stamp_rally_image, 18);
        sViewsWithIds.put(R.id.no_stamp_rally_tips, 19);
        sViewsWithIds.put(R.id.no_stamp_rally_description, 20);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;

    /**
     * All bits start set; construction then narrows them to 0x1 through `invalidateAll`.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the single "rebind all" bit, since the layout declares no variables.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public ContentStampRallyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots, the root plus 20 mapped ids. Adding an id to the table without raising this
        // count would leave the array too short for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ContentStampRallyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the base constructor, so slot numbers jump around. For example,
        // `loadingProgressLayout` comes from slot 15 and `noStampRallyDescription` from slot 20.
        // Zero observable fields are reserved.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[15]
            , (TextView) bindings[20]
            , (ImageView) bindings[18]
            , (FixedAspectRateFrameLayout) bindings[17]
            , (LinearLayout) bindings[16]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[11]
            , (Button) bindings[8]
            , (Button) bindings[9]
            , (LinearLayout) bindings[4]
            , (View) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Drops the root view's tag before `setRootTag` stores this binding on `root`.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending so the first scheduled pass runs and resets the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a pass is still owed. The read is locked to agree with the
            // writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables, every id is accepted as set and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass only zeroes the flags, because no expressions are bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
