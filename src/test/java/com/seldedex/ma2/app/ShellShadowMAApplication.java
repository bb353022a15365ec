package com.seldedex.ma2.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.seldedex.ma2.core.NautilusApp;
import com.seldedex.ma2.core.NautilusEventSender;
import com.seldedex.ma2.tools.logging.LogLevel;
import com.seldedex.ma2.tools.logging.Plank;

import java.util.concurrent.atomic.AtomicInteger;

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
 * Once the SDK is up, every analytics event also asks the in-app messaging for its message; the shadow counts
 * those events and the outcomes the messaging delivers to the application (none to show, or one shown), so a
 * test can end when all have come (ShellTestSupport.appAnswered). The app's log stays on for the tests.
 */
@Implements(MAApplication.class)
public class ShellShadowMAApplication extends ShadowApplication {
    @RealObject
    private MAApplication realApplication;

    /** This test's analytics events that went to the in-app messaging, and the outcomes it has delivered. */
    public static final AtomicInteger inAppEvents = new AtomicInteger(), inAppOutcomes = new AtomicInteger();
    private static final NautilusEventSender countEvents = (type, properties) -> inAppEvents.incrementAndGet();

    @Implementation
    protected void onCreate() {
        inAppEvents.set(0);
        inAppOutcomes.set(0);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.garvafen.androidx-startup");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.garvafen.firebaseinitprovider");
        reflector(MAApplicationReflector.class, realApplication).onCreate();
        // the app turns its log off; the tests read what its answers log (ShellTestSupport.logged)
        Plank.setLogLevel(LogLevel.Debug);
    }

    /** The real one hands the messaging its listener, which makes it take the events; from then on they are counted. */
    @Implementation
    protected void onNautilusInitialized() {
        reflector(MAApplicationReflector.class, realApplication).onNautilusInitialized();
        NautilusApp.INSTANCE.addEventSender(countEvents);
    }

    @Implementation
    protected void undisplayedInAppMessage(String eventId) {
        inAppOutcomes.incrementAndGet();
        reflector(MAApplicationReflector.class, realApplication).undisplayedInAppMessage(eventId);
    }

    @Implementation
    protected void beforeDisplayInAppMessage(Integer messageId) {
        inAppOutcomes.incrementAndGet();
        reflector(MAApplicationReflector.class, realApplication).beforeDisplayInAppMessage(messageId);
    }

    @ForType(MAApplication.class)
    interface MAApplicationReflector {
        @Direct
        void onCreate();

        @Direct
        void onNautilusInitialized();

        @Direct
        void undisplayedInAppMessage(String eventId);

        @Direct
        void beforeDisplayInAppMessage(Integer messageId);
    }
}
