/*
 * Declares the typed view handles for the `content_stamp_rally` layout, plus factory methods that
 * inflate that layout or attach to one already inflated. The concrete subclass fills each public
 * final field once, through the protected constructor. The non-deprecated `inflate` and `bind`
 * overloads fetch the default component from `DataBindingUtil` and forward to the deprecated
 * overloads. Those hand the component, together with `R.layout.content_stamp_rally`, to
 * `ViewDataBinding`.
 */
package com.dortalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;
import com.dortalor.R;

public abstract class ContentStampRallyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout loadingProgressLayout;
    @NonNull
    public final TextView noStampRallyDescription;
    @NonNull
    public final ImageView noStampRallyImage;
    @NonNull
    public final FixedAspectRateFrameLayout noStampRallyImageFrame;
    @NonNull
    public final LinearLayout noStampRallyLayout;
    @NonNull
    public final TextView noStampRallyTips;
    @NonNull
    public final LinearLayout prizesBaseLayout;
    @NonNull
    public final TextView prizesIndexText;
    @NonNull
    public final LinearLayout prizesLayout;
    @NonNull
    public final Button squareCheckInButton;
    @NonNull
    public final Button stampExplainButton;
    /**
     * Typed as `LinearLayout` here, while the stamp-card binding types a view with the same id as
     * `TableLayout`. Code that handles both bindings must not assume one type.
     */
    @NonNull
    public final LinearLayout stampImagesTableLayout;
    /**
     * Typed as a plain `View`, so only generic view operations are available without a cast.
     */
    @NonNull
    public final View stampRallyBorder;
    @NonNull
    public final TextView stampRallyCollectableTerm;
    @NonNull
    public final TextView stampRallyCompletedCount;
    @NonNull
    public final LinearLayout stampRallyExistsLayout;
    @NonNull
    public final TextView stampRallyExpireDate;
    @NonNull
    public final TextView stampRallyNotice;
    @NonNull
    public final TextView stampRallyOverviewHeader;
    @NonNull
    public final TextView stampRallyRemainCheckpoints;
    /**
     * Parameters come in alphabetical order of the field names. A subclass must pass views in
     * exactly this order, because many neighbours share the `TextView` or `LinearLayout` type, and
     * a swapped pair would compile and bind the wrong views.
     */
    protected ContentStampRallyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout loadingProgressLayout
        , TextView noStampRallyDescription
        , ImageView noStampRallyImage
        , FixedAspectRateFrameLayout noStampRallyImageFrame
        , LinearLayout noStampRallyLayout
        , TextView noStampRallyTips
        , LinearLayout prizesBaseLayout
        , TextView prizesIndexText
        , LinearLayout prizesLayout
        , Button squareCheckInButton
        , Button stampExplainButton
        , LinearLayout stampImagesTableLayout
        , View stampRallyBorder
        , TextView stampRallyCollectableTerm
        , TextView stampRallyCompletedCount
        , LinearLayout stampRallyExistsLayout
        , TextView stampRallyExpireDate
        , TextView stampRallyNotice
        , TextView stampRallyOverviewHeader
        , TextView stampRallyRemainCheckpoints
        ) {
        // The local field count tells `ViewDataBinding` how many observable slots to reserve for
        // the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingProgressLayout = loadingProgressLayout;
        this.noStampRallyDescription = noStampRallyDescription;
        this.noStampRallyImage = noStampRallyImage;
        this.noStampRallyImageFrame = noStampRallyImageFrame;
        this.noStampRallyLayout = noStampRallyLayout;
        this.noStampRallyTips = noStampRallyTips;
        this.prizesBaseLayout = prizesBaseLayout;
        this.prizesIndexText = prizesIndexText;
        this.prizesLayout = prizesLayout;
        this.squareCheckInButton = squareCheckInButton;
        this.stampExplainButton = stampExplainButton;
        this.stampImagesTableLayout = stampImagesTableLayout;
        this.stampRallyBorder = stampRallyBorder;
        this.stampRallyCollectableTerm = stampRallyCollectableTerm;
        this.stampRallyCompletedCount = stampRallyCompletedCount;
        this.stampRallyExistsLayout = stampRallyExistsLayout;
        this.stampRallyExpireDate = stampRallyExpireDate;
        this.stampRallyNotice = stampRallyNotice;
        this.stampRallyOverviewHeader = stampRallyOverviewHeader;
        this.stampRallyRemainCheckpoints = stampRallyRemainCheckpoints;
    }

    @NonNull
    public static ContentStampRallyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Looks up the default component, so callers that never set one still get a binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ContentStampRallyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates `R.layout.content_stamp_rally` and returns its binding. When `attachToRoot` is
        // true the new view is added to `root`; otherwise `root`, if given, only supplies layout
        // parameters.
        return ViewDataBinding.<ContentStampRallyBinding>inflateInternal(inflater, R.layout.content_stamp_rally, root, attachToRoot, component);
    }
    @NonNull
    public static ContentStampRallyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view stays detached until the caller adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ContentStampRallyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with `attachToRoot` false leaves the root view detached and without parent
        // layout parameters.
        return ViewDataBinding.<ContentStampRallyBinding>inflateInternal(inflater, R.layout.content_stamp_rally, null, false, component);
    }

    /**
     * For a view already inflated from this layout; it goes through the default component like the
     * `inflate` overloads.
     */
    public static ContentStampRallyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ContentStampRallyBinding bind(@NonNull View view, @Nullable Object component) {
        // Asks `ViewDataBinding` for the binding of `view` as this layout and casts the result to
        // this type.
        return (ContentStampRallyBinding)bind(component, view, R.layout.content_stamp_rally);
    }
}
