/*
 * Exposes the included edit menu of the memo edit view as a nested ViewEditMemoArrowNoteBinding.
 * Callers reach the menu's views through editMenu instead of through separate fields here. Static
 * factories inflate memo_view_edit or bind a view already inflated from it. Overloads without a
 * component argument forward DataBindingUtil's default component.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MemoViewEditBinding extends ViewDataBinding {
    @NonNull
    public final ViewEditMemoArrowNoteBinding editMenu;
    /**
     * editMenu is the child binding for the included layout; the concrete subclass also registers
     * it as a contained binding.
     */
    protected MemoViewEditBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewEditMemoArrowNoteBinding editMenu) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editMenu = editMenu;
    }
    @NonNull
    public static MemoViewEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemoViewEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MemoViewEditBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.memo_view_edit, root, attachToRoot, component);
    }
    @NonNull
    public static MemoViewEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemoViewEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, so the caller adds the returned root view
        // itself.
        return (MemoViewEditBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.memo_view_edit, null, false, component);
    }
    public static MemoViewEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MemoViewEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of a memo_view_edit inflation; the cast narrows the binding
        // found for that layout id.
        return (MemoViewEditBinding)bind(component, view, com.seldedex.measarnote.R.layout.memo_view_edit);
    }
}
