/*
 * Concrete binding for one rowdata_point_history row. mapBindings puts the four id-keyed views
 * into slots 1 to 4 of a 5-slot array. The private constructor casts them in the order the parent
 * constructor expects. The layout has no variables, so every update hook is empty or returns
 * false.
 */
package com.dortalor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dortalor.R;

/**
 * Binds the views of rowdata_point_history.xml by their ids; the layout has no binding expressions.
 */
public class RowdataPointHistoryBindingImpl extends RowdataPointHistoryBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The values are slot indices in the bindings array; slot 0 is not keyed by any id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.point_history_border, 1);
        sViewsWithIds.put(R.id.point_history_count, 2);
        sViewsWithIds.put(R.id.point_history_date, 3);
        sViewsWithIds.put(R.id.point_history_description, 4);
    }

    public RowdataPointHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 5 slots because the highest mapped index is 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RowdataPointHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast only to View, and slots 2 to 4 to TextView. The order must match the
        // parameter order of the parent constructor.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]);
        setRootTag(root);
        // This call has no effect because invalidateAll is empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false because no binding work is ever queued.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False shows that this binding accepts no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
