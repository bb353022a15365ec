/*
 * Declares the typed view handles for one row of the `rowdata_prize` layout, plus factories to
 * inflate or attach it. A subclass fills the public final fields once, through the protected
 * constructor; the class declares no bindable variables. The overloads without a component fetch
 * `DataBindingUtil`'s default and forward to the deprecated overloads. Those pass the component
 * and `R.layout.rowdata_prize` to `ViewDataBinding`.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;
import com.dortalor.R;

public abstract class RowdataPrizeBinding extends ViewDataBinding {
    @NonNull
    public final TextView currentPoint;
    /**
     * A progress bar, kept separate from `prizeImage` inside the row.
     */
    @NonNull
    public final ProgressBar imageLoadProgress;
    @NonNull
    public final CardView prizeCardviewContent;
    @NonNull
    public final TextView prizeCloseDate;
    @NonNull
    public final Button prizeExchangeButton;
    @NonNull
    public final ImageView prizeImage;
    /**
     * A frame type from the core library that wraps `prizeImage`.
     */
    @NonNull
    public final FixedAspectRateFrameLayout prizeImageWrapper;
    @NonNull
    public final TextView prizeRequirePoint;
    @NonNull
    public final TextView prizeText;
    @NonNull
    public final TextView prizeTitle;
    @NonNull
    public final TextView useLimit;
    /**
     * The views arrive in alphabetical order of field name. Six of them are `TextView`s, so a
     * subclass that passes two of these in the wrong order compiles but fills the wrong fields.
     */
    protected RowdataPrizeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView currentPoint
        , ProgressBar imageLoadProgress
        , CardView prizeCardviewContent
        , TextView prizeCloseDate
        , Button prizeExchangeButton
        , ImageView prizeImage
        , FixedAspectRateFrameLayout prizeImageWrapper
        , TextView prizeRequirePoint
        , TextView prizeText
        , TextView prizeTitle
        , TextView useLimit
        ) {
        // Reserves the given number of observable slots for the subclass before the fields are
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.currentPoint = currentPoint;
        this.imageLoadProgress = imageLoadProgress;
        this.prizeCardviewContent = prizeCardviewContent;
        this.prizeCloseDate = prizeCloseDate;
        this.prizeExchangeButton = prizeExchangeButton;
        this.prizeImage = prizeImage;
        this.prizeImageWrapper = prizeImageWrapper;
        this.prizeRequirePoint = prizeRequirePoint;
        this.prizeText = prizeText;
        this.prizeTitle = prizeTitle;
        this.useLimit = useLimit;
    }

    @NonNull
    public static RowdataPrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, then inflates as described for the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowdataPrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates `R.layout.rowdata_prize`. The view is added to `root` only when `attachToRoot`
        // is true; otherwise `root` can still supply layout parameters.
        return ViewDataBinding.<RowdataPrizeBinding>inflateInternal(inflater, R.layout.rowdata_prize, root, attachToRoot, component);
    }
    @NonNull
    public static RowdataPrizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is returned detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowdataPrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and `attachToRoot` false give a detached row without parent layout
        // parameters.
        return ViewDataBinding.<RowdataPrizeBinding>inflateInternal(inflater, R.layout.rowdata_prize, null, false, component);
    }

    public static RowdataPrizeBinding bind(@NonNull View view) {
        // Attaches to a view already inflated from `rowdata_prize`, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowdataPrizeBinding bind(@NonNull View view, @Nullable Object component) {
        // Fetches the binding for `view` as this layout from `ViewDataBinding` and casts it to
        // this type.
        return (RowdataPrizeBinding)bind(component, view, R.layout.rowdata_prize);
    }
}
