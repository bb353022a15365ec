/*
 * Gives typed access to the button and its RelativeLayout container in the memo edit button
 * layout. Static factories produce such a binding either by inflating that layout or by binding a
 * view already inflated from it. Overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads that take one. The two-argument inflate always
 * inflates with no parent and unattached, while the four-argument form passes root and
 * attachToRoot through.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MemoEditButtonLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton memoEditButton;
    @NonNull
    public final RelativeLayout memoEditButtonLayout;
    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
     * are stored as given.
     */
    protected MemoEditButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton memoEditButton, RelativeLayout memoEditButtonLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.memoEditButton = memoEditButton;
        this.memoEditButtonLayout = memoEditButtonLayout;
    }
    @NonNull
    public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns the binding created for memo_edit_button_layout, and the cast
        // narrows it to this type.
        return (MemoEditButtonLayoutBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.memo_edit_button_layout, root, attachToRoot, component);
    }
    @NonNull
    public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MemoEditButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (MemoEditButtonLayoutBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.memo_edit_button_layout, null, false, component);
    }
    public static MemoEditButtonLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MemoEditButtonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of a memo_edit_button_layout inflation, because the binding
        // is looked up or created for that layout id.
        return (MemoEditButtonLayoutBinding)bind(component, view, com.seldedex.measarnote.R.layout.memo_edit_button_layout);
    }
}
