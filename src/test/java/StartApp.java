import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.FakeAndroidKeyStore;
import stubserver.StubServer;

/**
 * The start (README): the server stand-in, then the app from its launcher as a first-time user.
 * Prints each screen reached (activity and visible fragments) and saves the last one as
 * target/start-screen.png. Not part of the test run (the pom's surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// MAApplication is not in the build yet (README): the host's plain Application stands until it is.
@Config(application = android.app.Application.class)
public class StartApp {

    private static final String LAUNCHER = "com.seldedex.ma2.app.SplashActivity";

    @Test
    public void start() throws Exception {
        FakeAndroidKeyStore.install();
        StubServer server = new StubServer(0).start();
        System.setProperty("ma.api.server", server.url());
        System.out.println("server stand-in: " + server.url());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), Class.forName(LAUNCHER).getName());
        } catch (ClassNotFoundException e) {
            System.out.println("stopped: the launcher " + LAUNCHER + " is not in the build yet (README)");
            return;
        }
        Activity last = null;
        for (int i = 0; i < 8 && intent != null && intent.getComponent() != null; i++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("screen: " + screen.getName() + visibleFragments(activity));
            last = activity;
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (last != null) {
            View root = last.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
        server.stop();
    }

    private static String visibleFragments(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return "";
        StringBuilder names = new StringBuilder();
        collect(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), names);
        return names.length() == 0 ? "" : " [" + names.substring(2) + "]";
    }

    private static void collect(List<Fragment> fragments, StringBuilder names) {
        for (Fragment f : fragments) {
            if (!f.isVisible()) continue;
            names.append(", ").append(f.getClass().getName());
            collect(f.getChildFragmentManager().getFragments(), names);
        }
    }
}
