package com.seldedex.ma2.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * On a phone the manifest's content providers start before Application.onCreate (androidx startup:
 * WorkManager and the process lifecycle; Firebase). Robolectric starts none of them
 * (robolectric#8461), so the app's tests start them here, then run the real onCreate.
 */
@Implements(MAApplication.class)
public class ShellShadowMAApplication extends ShadowApplication {
    @RealObject
    private MAApplication realApplication;

    @Implementation
    protected void onCreate() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.garvafen.androidx-startup");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.garvafen.firebaseinitprovider");
        reflector(MAApplicationReflector.class, realApplication).onCreate();
    }

    @ForType(MAApplication.class)
    interface MAApplicationReflector {
        @Direct
        void onCreate();
    }
}
