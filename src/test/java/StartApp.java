/*
 * Launches the app under Robolectric from its launcher intent and walks from screen to screen. At
 * each step it reads which activity the current screen started and builds that one in turn,
 * stopping at MainActivity or after ten steps. The class hooks start StubServer and set the
 * ma.api.server system property to its address before the test, then clear it afterwards. When a
 * screen the launch screen started for a result closes, its result is delivered back to the launch
 * screen by hand. The last screen is then drawn into a bitmap and written out.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.seldedex.ma2.app.ShellShadowMAApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.FakeAndroidKeyStore;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server stand-in, then the app from its launcher as a
 * first-time user would, following the screens it opens (the introduction is paged through and
 * closed) up to the main screen. Prints each screen reached and saves a screenshot of the last one
 * as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.seldedex.ma2.app.MAApplication"}, shadows = {ShellShadowMAApplication.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        FakeAndroidKeyStore.install();
        // Port 0 is passed in, and the address actually used is read back through url() for both
        // the property and the printout.
        server = new StubServer(0).start();
        System.setProperty("ma.api.server", server.url());
        System.out.println("server stand-in: " + server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared after the class, so later test classes in the same JVM do not pick up this
        // address.
        System.clearProperty("ma.api.server");
        server.stop();
    }

    // Runs queued main-looper tasks repeatedly until the time is up, sleeping 20 ms between rounds
    // so that work from other threads can post back. The do-while runs at least one round, even
    // for 0; idle(1500) makes at most about 75 rounds.
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    // Returns "" for an activity without the support fragment manager or with nothing visible;
    // otherwise returns a leading space followed by the names in list form, such as " [A, B]".
    private static String visibleFragments(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return "";
        List<String> names = new ArrayList<>();
        collect(((FragmentActivity) activity).getSupportFragmentManager(), names);
        return names.isEmpty() ? "" : " " + names;
    }

    // Depth first: a visible fragment's name comes before the names of its visible children, and
    // hidden fragments are skipped together with their children.
    private static void collect(FragmentManager manager, List<String> names) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible()) {
                names.add(fragment.getClass().getSimpleName());
                collect(fragment.getChildFragmentManager(), names);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the manifest's launch intent, so the walk starts from
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        Activity current = Robolectric.buildActivity(launcher, launch).setup().get();
        // Kept because for-result requests, and the results sent back for them, belong to the
        // launch screen even after other screens have opened.
        Activity splash = current;
        Intent request = null; // the screen the launch screen started for a result
        System.out.println("screen: " + current.getClass().getSimpleName() + visibleFragments(current));
        // The ten-step cap ends the walk if screens keep opening one another without reaching
        // MainActivity. Each returned result and each tap also uses up a step.
        for (int step = 0; step < 10 && !current.getClass().getSimpleName().equals("MainActivity"); step++) {
            idle(1500);
            // Read from the launch screen at every step, so the latest for-result request is
            // remembered for when its screen closes.
            ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
            if (forResult != null) request = forResult.intent;
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                // A finishing screen other than the launch screen has set its result. Passing that
                // result to the launch screen with the matching request intent lets the launch
                // screen carry on as it would on a device.
                if (current.isFinishing() && current != splash) {
                    // the screen was closed: its result goes back to the launch screen
                    ShadowActivity shadow = shadowOf(current);
                    shadowOf(splash).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
                    current = splash;
                    continue;
                }
                // The introduction opens no screen by itself, so its action button is tapped once
                // per step to page through it until it closes.
                if (current.getClass().getSimpleName().equals("NautilusIntroductionActivity")) {
                    View button = current.findViewById(com.seldedex.ma2.R.id.action_button);
                    System.out.println("  taps \"" + ((android.widget.TextView) button).getText() + "\"");
                    button.performClick();
                    continue;
                }
                System.out.println("stopped at " + current.getClass().getSimpleName() + ": it opens no other screen");
                break;
            }
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The started intent is handed to the new activity, so the activity sees the same
            // extras it was started with.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(nextClass, next).setup();
            current = controller.get();
            idle(500);
            System.out.println("screen: " + current.getClass().getSimpleName() + visibleFragments(current));
        }
        idle(1500);
        View root = current.getWindow().getDecorView().getRootView();
        // The decor view has no size until it is measured, so it is measured and laid out at
        // exactly 1080 by 1920 before drawing.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so quality 100 has no effect. FileOutputStream fails if the target
            // directory does not exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("last screen: " + current.getClass().getSimpleName() + visibleFragments(current)
                + "; screenshot: " + out.getPath());
    }
}
