/*
 * Binds the stamp-card screen's views to typed fields without binding any data. The static id
 * table and `mapBindings` fill a 28-slot array of views. The private constructor casts those slots
 * into the base class fields and tags the root. `mDirtyFlags` is shared under the instance lock by
 * `invalidateAll`, `hasPendingBindings` and `executeBindings`. Because the layout declares no
 * variables, a rebind only clears those flags.
 */
package com.dortalor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;
import com.dortalor.R;

public class ContentStampCardBindingImpl extends ContentStampCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, using slots 1 to 27. Slot 0 is not
     * listed here; the constructor reads it as the root `NestedScrollView`.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stamp_card_exists_layout, 1);
        sViewsWithIds.put(R.id.stamp_card_overview_header, 2);
        sViewsWithIds.put(R.id.stamp_progress_bar_layout, 3);
        sViewsWithIds.put(R.id.current_number_of_stamp_card_value, 4);
        sViewsWithIds.put(R.id.max_number_of_stamp_card_value, 5);
        sViewsWithIds.put(R.id.stamp_card_progress_bar, 6);
        sViewsWithIds.put(R.id.stamp_card_progresss_bar_min_label, 7);
        sViewsWithIds.put(R.id.stamp_card_progresss_bar_max_label, 8);
        sViewsWithIds.put(R.id.congratulation_image2, 9);
        sViewsWithIds.put(R.id.stamp_images_table_layout, 10);
        sViewsWithIds.put(R.id.congratulation_image, 11);
        sViewsWithIds.put(R.id.stamp_card_completed_count, 12);
        sViewsWithIds.put(R.id.stamp_card_collectable_term, 13);
        sViewsWithIds.put(R.id.stamp_card_notice, 14);
        sViewsWithIds.put(R.id.square_check_in_button, 15);
        sViewsWithIds.put(R.id.stamp_explain_button, 16);
        sViewsWithIds.put(R.id.stamp_card_border, 17);
        sViewsWithIds.put(R.id.prizes_layout, 18);
        sViewsWithIds.put(R.id.prizes_index_text, 19);
        sViewsWithIds.put(R.id.stamp_card_expire_date, 20);
        sViewsWithIds.put(R.id.prizes_base_layout, 21);
        sViewsWithIds.put(R.id.loading_progress_layout, 22);
        sViewsWithIds.put(R.id.no_stamp_cards_layout, 23);
        sViewsWithIds.put(R.id.no_stamp_cards_image_frame, 24);
        sViewsWithIds.put(R.id.no_stamp_cards_image, 25);
        sViewsWithIds.put(R.id.no_stamp_cards_tips, 26);
        sViewsWithIds.put(R.id.no_stamp_cards_description, 27);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * `invalidateAll` narrows the flags to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, 0x1 is the only bit in use, and it means "rebind everything".
            mDirtyFlags = 0x1L;
        }
        // Schedules `executeBindings`, which here just clears the flag again.
        requestRebind();
    }

    public ContentStampCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is one root slot plus the 27 ids in `sViewsWithIds`. A new id in the layout needs
        // both the table entry and this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ContentStampCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. For example,
        // the first view argument is slot 11 (`congratulation_image`) and the second is slot 9.
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (ImageView) bindings[11]
            , (ImageView) bindings[9]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[22]
            , (TextView) bindings[5]
            , (TextView) bindings[27]
            , (ImageView) bindings[25]
            , (FixedAspectRateFrameLayout) bindings[24]
            , (LinearLayout) bindings[23]
            , (TextView) bindings[26]
            , (LinearLayout) bindings[21]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[18]
            , (Button) bindings[15]
            , (View) bindings[17]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[20]
            , (TextView) bindings[14]
            , (TextView) bindings[2]
            , (ProgressBar) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (Button) bindings[16]
            , (TableLayout) bindings[10]
            , (RelativeLayout) bindings[3]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the root view's tag; `setRootTag` then records this binding on the root so it can
        // be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first scheduled pass runs and clears the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that `invalidateAll` and `executeBindings` write
        // them with. Any set bit, such as 0x1 right after construction, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered (the local field count is 0), so no change ever asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only resets the dirty bits to 0.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
