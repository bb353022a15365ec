/*
 * RequestManager that hands out GlideRequest builders instead of plain RequestBuilder ones. as()
 * is where each builder is created. The superclass routes asBitmap, asGif, asDrawable, asFile,
 * downloadOnly and the load methods through as(), and the overrides here only narrow the return
 * type, so their casts hold. setRequestOptions makes sure the default options it stores are a
 * GlideOptions.
 */
package com.seldedex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Bitmap,Drawable,Gif,Fileにロードするときのお約束設定
 */
public class GlideRequests extends RequestManager {

    /**
     * Requests started from this manager are paused, resumed and cleared together with the given
     * lifecycle.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull
            RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Every typed builder starts here, with this manager as owner and no model yet.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /** {@inheritDoc} */
    @NonNull
    @SuppressWarnings("unused")
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // apply merges the given options over the current defaults, while set below replaces them;
        // both affect only requests built afterwards.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @SuppressWarnings("unused")
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @SuppressWarnings("unused")
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The listener is added to every request this manager starts, alongside any listener set
        // on the request itself.
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Decodes to a Bitmap, so an animated GIF gives only its first frame.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Decodes only animated GIFs; a model in any other format makes the load fail.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload here starts a Drawable request, the same as asDrawable().load(model).
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /** {@inheritDoc} */
    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    /** {@inheritDoc} */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    /* Overridden to return the proper type. */
    /** {@inheritDoc} */
    @SuppressWarnings("unused")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // A File request for the original data in the disk cache, with no model yet; give it one
        // with load.
        return (GlideRequest<File>) super.downloadOnly();
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unused")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object o) {
        // Same as downloadOnly().load(o).
        return (GlideRequest<File>) super.download(o);
    }

    /** {@inheritDoc} */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        // A File request that skips the memory cache.
        return (GlideRequest<File>) super.asFile();
    }

    /** {@inheritDoc} */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Called when the superclass stores default options. An instance that is already a
        // GlideOptions is kept as it is, and anything else is copied onto a new GlideOptions, so
        // the stored defaults are always a GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
