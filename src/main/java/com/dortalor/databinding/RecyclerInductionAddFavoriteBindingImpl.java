/*
 * Concrete binding for recycler_induction_add_favorite. mapBindings places dialog_message in slot
 * 1 and the recycler in slot 2 of a 3-slot array. The private constructor casts those two slots to
 * the typed fields. With no variables, every update hook is empty or returns false.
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
import androidx.recyclerview.widget.RecyclerView;
import com.dortalor.R;

/**
 * Binds the views of recycler_induction_add_favorite.xml by their ids; the layout has no binding expressions.
 */
public class RecyclerInductionAddFavoriteBindingImpl extends RecyclerInductionAddFavoriteBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // View ids are mapped to slot indices; slot 0 has no id entry.
        sViewsWithIds.put(R.id.dialog_message, 1);
        sViewsWithIds.put(R.id.induction_add_favorite_recycler, 2);
    }

    public RecyclerInductionAddFavoriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover indices 0 to 2, the highest index used being 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerInductionAddFavoriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the layout's view types: slot 1 is a TextView and slot 2 a
        // RecyclerView. Slot 0 is not passed on.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]);
        setRootTag(root);
        // This call has no effect here because invalidateAll is empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false because nothing bound can change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False reports that no variable id is accepted.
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
