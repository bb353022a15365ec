/*
 * Runs the municipality screen under Robolectric against a local HTTP server that answers every
 * request under /platformapi with one fixed XML body. open writes a small module setting file,
 * initialises the setting and preference managers, points the API domain at the server, and hands
 * every task of RxJava's new-thread scheduler to a list instead of running it. Each test moves the
 * activity through lifecycle steps or registers an error handler, then runs the queued tasks
 * itself and checks the list adapter or the logged outcome. tearDown resets the RxJava hooks and
 * stops the server.
 */
package com.lv.imanara.module.coupon.shop;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.garvafen.R;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.seldedex.ma2.ShellTestSupport;
import com.sun.net.httpserver.HttpServer;

import custom.utils.PreferencesManager;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The municipality list of a prefecture, fetched from the older form API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopSearchMunicipalityInputActivityTest {

    /**
     * Set by open; it stays null if a test fails before the server is made, so tearDown checks for
     * null.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // RxJavaPlugins is static, so the scheduler handler and error handler of one test would
        // otherwise carry into the next.
        RxJavaPlugins.reset();
        // A delay of 0 stops the server at once without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /**
     * Tasks given to the replaced scheduler are only added here; a test runs them on its own
     * thread, in order, when it chooses.
     */
    private final List<Runnable> requests = new ArrayList<>();

    /** Opens the screen for prefecture 13 against a server giving this answer; the request waits in requests. */
    private ActivityController<ShopSearchMunicipalityInputActivity> open(String answer) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The setting file goes into the app's private files before ModuleSettingManager.init is
        // called.
        try (OutputStream out = context.openFileOutput("ModuleSetting.xml", Context.MODE_PRIVATE)) {
            out.write("<setting><tab_bar_item name=\"top\" order=\"1\"/><func name=\"benefitslist\"/></setting>".getBytes(StandardCharsets.UTF_8));
        }
        ModuleSettingManager.getInstance().init(context);
        PreferencesManager.init(context);
        // Port 0 lets the system pick a free port, read back when the API domain is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under /platformapi gets the same 200 answer whatever was asked; the exact
        // length is sent so the body is not chunked.
        server.createContext("/platformapi", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A static field, so the server's address holds for the whole process.
        ModuleSettingManager.MA_BAAS_API_DOMAIN = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every scheduler made through Schedulers.newThread becomes one whose executor only
        // queues, so the request waits until the test runs it.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.from(requests::add));
        Intent intent = new Intent(context, ShopSearchMunicipalityInputActivity.class)
                .putExtra(ShopSearchMunicipalityInputActivity.EXTRA_KEY_PREFECTURE_ID, "13")
                .putExtra(ShopSearchMunicipalityInputActivity.EXTRA_KEY_PREFECTURE_NAME, "Tokyo");
        // setup moves the activity through create, start and resume.
        return Robolectric.buildActivity(ShopSearchMunicipalityInputActivity.class, intent).setup();
    }

    /** The user leaves the screen while the list loads and comes back: the list still arrives. */
    @Test
    public void theListArrivesWhenTheScreenPausedBeforeTheAnswer() throws Exception {
        ActivityController<ShopSearchMunicipalityInputActivity> controller = open("<info stat=\"ok\"><date>2024-01-01 00:00:00</date>"
                + "<municipality><municipality_id>13101</municipality_id><municipality_name>Chiyoda</municipality_name></municipality></info>");
        // The whole pause, stop, start and resume cycle happens while the request still sits unrun
        // in requests.
        controller.pause().stop().start().resume();
        // The queued work runs on the test thread; whatever it posts to the main looper runs in
        // the idleUntil below.
        for (Runnable request : requests) request.run();

        ListView list = controller.get().findViewById(R.id.category_list);
        ShellTestSupport.INSTANCE.idleUntil(() -> list.getAdapter() != null);
        assertNotNull(list.getAdapter());
        // The answer carries one municipality, and the adapter counts 2 rows.
        assertEquals(2, list.getAdapter().getCount());
        // The activity is destroyed so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** An error answer has no municipalities: it is handled like a failed request, not thrown. */
    @Test
    public void anErrorAnswerLeavesTheListEmpty() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver come here instead of its default handler; the test expects
        // none.
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<ShopSearchMunicipalityInputActivity> controller = open("<info stat=\"ng\"><date>2024-01-01 00:00:00</date>"
                + "<error_code>E0001</error_code></info>");
        for (Runnable request : requests) request.run();

        // With no adapter to wait for, the activity's log line ending in onSuccess marks that the
        // answer was handled.
        ShellTestSupport.INSTANCE.idleUntil(() -> ShadowLog.getLogsForTag("ShopSearchMunicipalityInputActivity").stream()
                .anyMatch(log -> log.msg.endsWith("onSuccess")));
        assertEquals(new ArrayList<Throwable>(), errors);
        assertNull(((ListView) controller.get().findViewById(R.id.category_list)).getAdapter());
        controller.pause().stop().destroy();
    }
}
