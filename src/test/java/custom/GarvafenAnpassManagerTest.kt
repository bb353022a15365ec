/*
 * Tests of the login and member ID store run against a new stub server and an initialised SDK for
 * each test. Each test sets the login state up in one of two ways: cookies set in the WebView's
 * cookie store, or preferences written by CustomTestSupport.login with a chosen save time. It then
 * calls the manager and polls the main looper until the manager's state, the server's received
 * requests or the shell log show the result. The last steps wait for the login's background sync
 * to begin before the test ends.
 */
package custom

import android.app.Application
import android.webkit.CookieManager
import com.seldedex.ma2.ShellTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Login and member ID store: cookie capture, the 30-day ECID re-check, barcode, logout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarvafenAnpassManagerTest {

    private lateinit var server: StubServer
    /**
     * Getters rather than stored values, so each access reads the current test's application and
     * the singleton as it is now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = GarvafenAnpassManager.getInstance()
    /**
     * 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms, which is more than Int can hold, so the 31L
     * keeps the product in Long. One day past the 30-day window makes a save at this time need the
     * ECID re-check.
     */
    private val thirtyOneDaysAgo = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000

    @Before
    fun setUp() {
        // Setting the server property here, before startSdk, means the SDK is initialised while
        // the property already points at the stub.
        server = CustomTestSupport.startServer()
        CustomTestSupport.startSdk()
    }

    @After
    fun tearDown() = CustomTestSupport.stop(server)

    @Test
    fun loginCookiesFromTheWebViewAreStoredWithTheirBarcode() {
        // The ecID value is stored URL-encoded ("%2B"). The manager's decoded code must read
        // "EC+1002".
        CookieManager.getInstance().setCookie(GarvaFenConst.TARGET_COOKIE_URL, "anpassNoCD=98765432109876; path=/sp/app/anpass/")
        CookieManager.getInstance().setCookie(GarvaFenConst.TARGET_COOKIE_URL, "ecID=EC%2B1002; path=/sp/app/anpass/")
        CookieManager.getInstance().setCookie(GarvaFenConst.TARGET_COOKIE_URL, "tokenID=t-1; path=/sp/app/anpass/")

        assertTrue(manager.checkAndSaveCookieValues(app, GarvaFenConst.MYKADEN_URL))

        assertTrue(manager.isLogin)
        // The 14-digit cookie value is shown as 13 digits grouped 3-3-3-4, without its last digit.
        assertEquals("987 654 321 0987", manager.displayedAnpassNo)
        assertEquals("EC+1002", manager.decodedManageCode)
        assertTrue(manager.getBarcodeFile(app)!!.exists())
        assertFalse(manager.isNecessityECIDCheckAPI())

        // the login reaches the server: manage code, then the logged-in status
        // (an earlier test's login may still reach this server as well)
        CustomTestSupport.until { server.received.any { it.endpoint() == "register_login" } }
        // Matching on the decoded a_manage_code ties this wait to this test's login.
        CustomTestSupport.until {
            server.received.any { it.endpoint() == "send_manage_code" && it.json().get("a_manage_code").asString == "EC+1002" }
        }
        // The test ends only after the push target, favourite shop and opt attribute calls have
        // each been logged as started.
        CustomTestSupport.untilLoginSynced()
    }

    @Test
    fun recheckAfterThirtyDaysTakesTheReissuedNumber() {
        CustomTestSupport.login("1111222233334", "EC%2B1003", thirtyOneDaysAgo)
        assertTrue(manager.isNecessityECIDCheckAPI())

        manager.executeEcidCheckAPI(app)
        // The call is asynchronous, so the test polls for the reissued number that it expects from
        // the stub's answer for this member.
        CustomTestSupport.until { GarvafenAnpassManager.getAnpassNo() == "1111222233358" }

        val request = server.received.single { it.endpoint() == "appanpasscdapi.aspx" }
        assertEquals("www.shop.example", request.host)
        // The check request carries the manager's current token. A reply is later matched against
        // that token.
        assertEquals(GarvafenAnpassManager.getLatestTokenID(), request.params["tokenID"])
        assertFalse(manager.isNecessityECIDCheckAPI())
        assertTrue(manager.getBarcodeFile(app)!!.exists())
        // the new number's login reaches the server
        CustomTestSupport.untilLoginSynced()
    }

    @Test
    fun recheckOfAMemberWhoLeftLogsOut() {
        // The test expects the stub's answer for this member number to mean the member has left.
        CustomTestSupport.login("5555666677778", "EC%2B1004", thirtyOneDaysAgo)

        manager.executeEcidCheckAPI(app)
        CustomTestSupport.until { !manager.isLogin }

        assertEquals("", GarvafenAnpassManager.getECID())
        assertEquals("", manager.decodedManageCode)
    }

    @Test
    fun aReplyToAnOlderTokenIsIgnored() {
        CustomTestSupport.login("1111222233334", "EC%2B1003", thirtyOneDaysAgo)

        manager.executeEcidCheckAPI(app)
        // The token is replaced before the reply arrives, so the reply belongs to an older token.
        // The test waits on the log line and not on state, because the expected state is
        // unchanged.
        GarvafenAnpassManager.updateTokenID()
        CustomTestSupport.until { ShellTestSupport.logged("[executeEcidCheckAPI] resulttokenid is not null: true") > 0 }

        assertEquals("1111222233334", GarvafenAnpassManager.getAnpassNo())
    }
}
