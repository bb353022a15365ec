package com.seldedex.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.RequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The entry point of Glide's generated API (GlideApp) for this app. The app registers no
 * AppGlideModule, so Glide itself makes plain RequestManagers; this hands out one GlideRequests
 * for the application, which loads with the application's lifecycle.
 */
public final class MAGlideApp {
    private static GlideRequests sRequests;

    private MAGlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        if (sRequests == null) {
            Context app = context.getApplicationContext();
            sRequests = new GlideRequests(Glide.get(app), APPLICATION_LIFECYCLE, NO_DESCENDANTS, app);
        }
        return sRequests;
    }

    /** The application is always started: listeners are started at once and never stopped. */
    private static final Lifecycle APPLICATION_LIFECYCLE = new Lifecycle() {
        @Override
        public void addListener(@NonNull LifecycleListener listener) {
            listener.onStart();
        }

        @Override
        public void removeListener(@NonNull LifecycleListener listener) {
        }
    };

    private static final RequestManagerTreeNode NO_DESCENDANTS = new RequestManagerTreeNode() {
        @NonNull
        @Override
        public Set<RequestManager> getDescendants() {
            return Collections.emptySet();
        }
    };
}
