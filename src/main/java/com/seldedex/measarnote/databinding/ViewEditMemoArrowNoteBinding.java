/*
 * Gives typed access to the eight views of the memo edit menu layout. These are an EditText and
 * its edit area, the save, cancel and unit buttons, the unit area, the button area
 * ConstraintLayout, and the row of menu buttons. Static factories inflate
 * view_edit_memo_arrow_note or bind a view already inflated from it. Overloads without a component
 * argument forward DataBindingUtil's default component. Instances also serve as the editMenu child
 * of MemoViewEditBinding, where this layout is included.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ViewEditMemoArrowNoteBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout editMemoAreaBtn;
    @NonNull
    public final LinearLayout editMemoAreaUnit;
    @NonNull
    public final Button editMemoBtnCancel;
    @NonNull
    public final Button editMemoBtnSave;
    @NonNull
    public final Button editMemoBtnUnit;
    @NonNull
    public final LinearLayout editMemoEditArea;
    @NonNull
    public final EditText editMemoEditText;
    @NonNull
    public final LinearLayout editMemoMenuButtons;
    /**
     * Stores each view the subclass located, in parameter order. The fields are final, so they
     * point at the same views for the whole life of the binding.
     */
    protected ViewEditMemoArrowNoteBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout editMemoAreaBtn, LinearLayout editMemoAreaUnit, Button editMemoBtnCancel, Button editMemoBtnSave, Button editMemoBtnUnit, LinearLayout editMemoEditArea, EditText editMemoEditText, LinearLayout editMemoMenuButtons) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editMemoAreaBtn = editMemoAreaBtn;
        this.editMemoAreaUnit = editMemoAreaUnit;
        this.editMemoBtnCancel = editMemoBtnCancel;
        this.editMemoBtnSave = editMemoBtnSave;
        this.editMemoBtnUnit = editMemoBtnUnit;
        this.editMemoEditArea = editMemoEditArea;
        this.editMemoEditText = editMemoEditText;
        this.editMemoMenuButtons = editMemoMenuButtons;
    }
    @NonNull
    public static ViewEditMemoArrowNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewEditMemoArrowNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding created for view_edit_memo_arrow_note; passing a root with
        // attachToRoot true adds the inflated view to that root.
        return (ViewEditMemoArrowNoteBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.view_edit_memo_arrow_note, root, attachToRoot, component);
    }
    @NonNull
    public static ViewEditMemoArrowNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewEditMemoArrowNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates the same layout without a parent and leaves it unattached.
        return (ViewEditMemoArrowNoteBinding) ViewDataBinding.inflateInternal(inflater, com.seldedex.measarnote.R.layout.view_edit_memo_arrow_note, null, false, component);
    }
    public static ViewEditMemoArrowNoteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewEditMemoArrowNoteBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of this layout; the binding found for it is cast to this
        // type.
        return (ViewEditMemoArrowNoteBinding)bind(component, view, com.seldedex.measarnote.R.layout.view_edit_memo_arrow_note);
    }
}
