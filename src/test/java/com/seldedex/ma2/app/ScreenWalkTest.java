/*
 * Walks the way in from the launcher intent, driven by synthetic touches through each window: the
 * splash, every introduction page, the main screen, the notification list, the coupon tab with its
 * how-to dialog, and a coupon detail. Robolectric only records the intents a screen starts, so
 * next() takes each recorded intent from the current screen's shadow and open() builds and sets up
 * the activity it names. Every screen reached goes through checkWindow, which collects the shown
 * clickable views and non-empty texts and asserts size, placement and touch routing for each. The
 * opened controllers are kept so tearDown can take them down in reverse order before releasing the
 * application and Koin.
 */
package com.seldedex.ma2.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldedex.ma2.R;
import com.seldedex.ma2.ShellTestSupport;

import custom.CustomTestSupport;
import custom.coupon.CustomCouponDetailActivity;

import org.junit.After;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the launcher by touch, on a phone of 360 x 740 dp: on each screen reached, every control and text
 * shown has a size, lies on the screen (or in a list, pager or scroll view that brings it there) and takes a touch at
 * its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.seldedex.ma2.app.MAApplication"}, shadows = {ShellShadowMAApplication.class}, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    // Shared by all tests of the class; it is started before the first test and stopped after the
    // last.
    private static StubServer server;

    // Controllers in opening order, splash first; tearDown walks the list backwards.
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = CustomTestSupport.INSTANCE.startServer();
    }

    @AfterClass
    public static void stopServer() {
        CustomTestSupport.INSTANCE.stop(server);
    }

    @After
    public void tearDown() {
        // Latest first: for the full walk this takes down coupon, notifications, main,
        // introduction, then splash.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        ShellTestSupport.INSTANCE.appAnswered();
        // Koin is process-wide; each test's application starts it again.
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
    }

    // The intent must name its component explicitly, because the activity class is loaded by that
    // name.
    private Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The next screen [from] starts, passing over permission requests. */
    private static Intent next(Activity from) {
        // Permission request intents are taken off the shadow's queue so that they never count as
        // the next screen, and the wait goes on until a real screen is queued.
        ShellTestSupport.INSTANCE.idleUntil(() -> {
            Intent peek = shadowOf(from).peekNextStartedActivity();
            if (peek != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(peek.getAction())) shadowOf(from).getNextStartedActivity();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        // Taking the intent off the queue means a later call sees only screens started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opens a screen", next);
        return next;
    }

    // A view out of sight still counts as reachable when any ancestor can scroll either way on
    // either axis at this moment, such as a list, pager or scroll view.
    private static boolean inScroller(View view) {
        for (Object parent = view.getParent(); parent instanceof ViewGroup; parent = ((ViewGroup) parent).getParent()) {
            if (((ViewGroup) parent).canScrollVertically(1) || ((ViewGroup) parent).canScrollVertically(-1)
                    || ((ViewGroup) parent).canScrollHorizontally(1) || ((ViewGroup) parent).canScrollHorizontally(-1)) return true;
        }
        return false;
    }

    /** The view a touch at (x, y) of the window goes to first: the topmost shown one there that takes clicks. */
    private static View touched(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) return child;
            }
        }
        return view.isClickable() ? view : null;
    }

    // A hit is accepted when it lands on the view itself, on one of its descendants or on one of
    // its ancestors, because any of these can take the touch for it.
    private static boolean related(View a, View b) {
        for (View v = b; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == a) return true;
        for (View v = a; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == b) return true;
        return false;
    }

    /** Each shown control and text of the screen has a size, is in sight or can be scrolled there, and takes a touch. */
    private static void checkScreen(Activity activity) {
        // The decor view is the root, so its width and height bound what counts as on the screen.
        checkWindow(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private static void checkWindow(View root, String screen) {
        // Sizes and rectangles are read only after layout has finished, since before that they can
        // still be zero or stale.
        ShellTestSupport.INSTANCE.idleUntil(() -> !root.isLayoutRequested());
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            String name = screen + ": " + view.getClass().getSimpleName() + " " + view.getId()
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            Rect rect = new Rect();
            // intersect also clips the rectangle to the window. For example, a button half past
            // the right edge keeps only its visible half, and the touch goes to that half's
            // centre.
            boolean inSight = view.getGlobalVisibleRect(rect) && rect.intersect(0, 0, root.getWidth(), root.getHeight());
            assertTrue(name + " is on the screen", inSight || inScroller(view));
            // Only clickable views in sight get the touch check; texts and views reachable by
            // scrolling are checked only for size and placement.
            if (inSight && view.isClickable()) {
                View hit = touched(root, rect.centerX(), rect.centerY());
                assertTrue(name + " takes a touch", hit != null && related(view, hit));
            }
        }
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Non-visible views are skipped together with their whole subtree. Clickable views are
        // collected whatever their content, but texts only when they are not empty.
        if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** A finger down and up at the view's centre, through its window. */
    private static void touch(View view) {
        Rect rect = new Rect();
        // Fails when the view has no visible part to touch.
        assertTrue(view.getGlobalVisibleRect(rect));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
        // Sending the events through the root view makes the window's own touch routing choose the
        // target, unlike performClick on the view.
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        CustomTestSupport.INSTANCE.settle(300L);
    }

    @Test
    public void theWayInFromTheLauncherFitsAPhone() throws Exception {
        // The splash is opened only after the application reports that its initialization has
        // finished.
        ShellTestSupport.INSTANCE.idleUntil(() -> ((MAApplication) RuntimeEnvironment.getApplication()).isInitialized().get());
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        checkScreen(splash);
        Intent intro = next(splash);
        Activity introduction = open(intro);
        // Each page is checked before its action button is tapped, and tapping goes on until the
        // introduction finishes itself.
        while (!introduction.isFinishing()) {
            checkScreen(introduction);
            touch(introduction.findViewById(R.id.action_button));
        }
        // The test opened the introduction itself, so its result is handed back to the splash by
        // hand; the splash then starts the main screen.
        shadowOf(splash).receiveResult(intro, shadowOf(introduction).getResultCode(), shadowOf(introduction).getResultIntent());
        MainActivity main = (MainActivity) open(next(splash));
        ShellTestSupport.INSTANCE.topLoaded(server, main);
        checkScreen(main);

        touch(main.findViewById(R.id.notification_list));
        Activity notifications = open(next(main));
        // The notification screen is checked only once its list shows at least one row.
        ShellTestSupport.INSTANCE.idleUntil(() -> notifications.<RecyclerView>findViewById(R.id.recycler).getChildCount() > 0);
        checkScreen(notifications);

        BottomNavigationView tabs = main.findViewById(R.id.home_navigation);
        touch(tabs.findViewById(MainActivity.nav_graph.dest.tab2));
        // the coupon tab's first visit also shows how to use coupons (an in-app message); it is closed by its own button
        ShellTestSupport.INSTANCE.idleUntil(() -> main.<RecyclerView>findViewById(R.id.list) != null && main.<RecyclerView>findViewById(R.id.list).getChildCount() > 0
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // checkScreen covers only the main window; the dialog has a window of its own and is
        // checked separately.
        checkScreen(main);
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        checkWindow(howTo.getWindow().getDecorView(), "coupon dialog");
        // android.R.id.button2 is the standard id of a dialog's negative button.
        touch(howTo.findViewById(android.R.id.button2));
        assertFalse(howTo.isShowing());
        // Tapping the first coupon row should open the coupon detail screen.
        touch(main.<RecyclerView>findViewById(R.id.list).getChildAt(0));
        Activity coupon = open(next(main));
        assertEquals(CustomCouponDetailActivity.class, coupon.getClass());
        // The title text must be non-empty, so the check sees loaded content rather than an empty
        // layout.
        ShellTestSupport.INSTANCE.idleUntil(() -> coupon.<TextView>findViewById(R.id.text_view_title).length() > 0);
        checkScreen(coupon);
    }
}
