/*
 * Typed access to one rowdata_point_history row through four final view references: a border view,
 * plus the count, the date and the description text. The concrete subclass sets them once. inflate
 * and bind create it through the library with the default component.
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
import com.dortalor.R;

/**
 * Binding of rowdata_point_history.xml.
 */
public abstract class RowdataPointHistoryBinding extends ViewDataBinding {
    /**
     * Declared as a plain View because only its View behaviour is used through this field.
     */
    @NonNull
    public final View pointHistoryBorder;
    @NonNull
    public final TextView pointHistoryCount;
    @NonNull
    public final TextView pointHistoryDate;
    @NonNull
    public final TextView pointHistoryDescription;

    /**
     * The subclass supplies the views in this order: border, count, date, then description. Any
     * reordering must change both sides together.
     */
    protected RowdataPointHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, View pointHistoryBorder, TextView pointHistoryCount, TextView pointHistoryDate, TextView pointHistoryDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pointHistoryBorder = pointHistoryBorder;
        this.pointHistoryCount = pointHistoryCount;
        this.pointHistoryDate = pointHistoryDate;
        this.pointHistoryDescription = pointHistoryDescription;
    }

    @NonNull
    public static RowdataPointHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, as is typical for list rows, root only supplies layout
        // parameters and the row is not attached to it.
        return ViewDataBinding.<RowdataPointHistoryBinding>inflateInternal(inflater, R.layout.rowdata_point_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowdataPointHistoryBinding bind(@NonNull View view) {
        // Builds the binding for a view that is already inflated, looked up under the layout id of
        // rowdata_point_history.
        return (RowdataPointHistoryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.rowdata_point_history);
    }
}
