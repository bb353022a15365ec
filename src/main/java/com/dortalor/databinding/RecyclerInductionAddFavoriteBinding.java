/*
 * Typed access to recycler_induction_add_favorite: a message TextView and a RecyclerView, which
 * the concrete subclass assigns once. inflate and bind build that subclass through the library
 * using the default component.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dortalor.R;

/**
 * Binding of recycler_induction_add_favorite.xml.
 */
public abstract class RecyclerInductionAddFavoriteBinding extends ViewDataBinding {
    @NonNull
    public final TextView dialogMessage;
    @NonNull
    public final RecyclerView inductionAddFavoriteRecycler;

    /**
     * The subclass passes the views in this order, message first and then the recycler. Changing
     * the order here needs the same change there.
     */
    protected RecyclerInductionAddFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dialogMessage, RecyclerView inductionAddFavoriteRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogMessage = dialogMessage;
        this.inductionAddFavoriteRecycler = inductionAddFavoriteRecycler;
    }

    @NonNull
    public static RecyclerInductionAddFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflated view is not added to root, and root only supplies
        // layout parameters.
        return ViewDataBinding.<RecyclerInductionAddFavoriteBinding>inflateInternal(inflater, R.layout.recycler_induction_add_favorite, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RecyclerInductionAddFavoriteBinding bind(@NonNull View view) {
        // Builds the binding for a view that is already inflated, looked up under the layout id of
        // recycler_induction_add_favorite.
        return (RecyclerInductionAddFavoriteBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.recycler_induction_add_favorite);
    }
}
