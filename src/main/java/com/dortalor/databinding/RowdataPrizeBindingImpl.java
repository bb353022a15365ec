/*
 * Concrete binding for one rowdata_prize row. mapBindings walks the view tree into a 12-slot
 * array, placing each of the eleven id-keyed views at the index sViewsWithIds gives it. The
 * private constructor casts slots 1 to 11 and passes them to the parent constructor in that order.
 * No variables or observables are bound, so every update hook is empty or returns false.
 */
package com.dortalor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dortalor.R;
import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;

/**
 * Binds the views of rowdata_prize.xml by their ids; the layout has no binding expressions.
 */
public class RowdataPrizeBindingImpl extends RowdataPrizeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The eleven ids take slots 1 to 11 in order; slot 0 has no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.current_point, 1);
        sViewsWithIds.put(R.id.image_load_progress, 2);
        sViewsWithIds.put(R.id.prize_cardview_content, 3);
        sViewsWithIds.put(R.id.prize_close_date, 4);
        sViewsWithIds.put(R.id.prize_exchange_button, 5);
        sViewsWithIds.put(R.id.prize_image, 6);
        sViewsWithIds.put(R.id.prize_image_wrapper, 7);
        sViewsWithIds.put(R.id.prize_require_point, 8);
        sViewsWithIds.put(R.id.prize_text, 9);
        sViewsWithIds.put(R.id.prize_title, 10);
        sViewsWithIds.put(R.id.use_limit, 11);
    }

    public RowdataPrizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11, and use_limit takes index 11, the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RowdataPrizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout. For example, slot 5 is the exchange
        // Button and slot 7 the FixedAspectRateFrameLayout that wraps the image. The arguments
        // follow slot order from current_point to use_limit, which must be the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ProgressBar) bindings[2]
            , (CardView) bindings[3]
            , (TextView) bindings[4]
            , (Button) bindings[5]
            , (ImageView) bindings[6]
            , (FixedAspectRateFrameLayout) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]);
        setRootTag(root);
        // This call has no effect here because invalidateAll is empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false because nothing is ever pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False tells callers that no variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
