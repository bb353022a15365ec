/*
 * Hosts the app's web view fragments in a bare AppCompatActivity under Robolectric. It drives
 * their WebView through Robolectric's shadow: the recorded client, chrome client and download
 * listener, and the last loaded URL. CustomWebViewFragment is reached by inflating the top tab's
 * navigation graph with the web view as its start destination. The graph is given the Bundle that
 * a generated safe-args action from the top or guide screen builds, so the fragment reads exactly
 * what those actions produce. Page callbacks are called by hand in the order start, error, finish.
 * MyKadenWebViewFragment is added directly, without navigation.
 */
package custom.webview

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import custom.CustomTestSupport
import custom.GarvaFenConst
import custom.GarvafenAnpassManager
import custom.guide.GuideFragmentDirections
import custom.top.CustomTopFragmentDirections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The web views: the top tab's page (safe-args from top and guide) and My家電. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomWebViewFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = CustomTestSupport.startServer()
        CustomTestSupport.startSdk()
    }

    @After
    fun tearDown() = CustomTestSupport.stop(server)

    /** The top tab's graph, entered at the web view with the arguments an action gives it. */
    private fun openInTopGraph(args: Bundle): Pair<AppCompatActivity, Fragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        // The host is made primary so it receives back presses, and commitNow attaches it at once
        // so navController is ready below.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.top_navigation)
        // Starting the graph at the web view skips the top screen, and setGraph hands args to that
        // start destination.
        graph.setStartDestination(R.id.custom_webview_fragment)
        host.navController.setGraph(graph, args)
        // Runs the work queued on the main looper so the fragment's view and its first load exist
        // before the return.
        shadowOf(activity.mainLooper).idle()
        return activity to host.childFragmentManager.fragments.single()
    }

    @Test
    fun theRegistrationPageSendsTheIdsAndItsLoginIsCaptured() {
        val url = GarvaFenConst.ANPASS_SETTING_LANDING_PAGE_URL
        // Builds the Bundle the top screen's action produces, with the id flag on and a toolbar
        // title.
        val args = CustomTopFragmentDirections.actionCustomTopFragmentToCustomWebviewFragment(url)
            .setIsAppendGarvaFenID(true).setTitle("会員登録").arguments
        val tokenBefore = GarvafenAnpassManager.getLatestTokenID()

        val (_, fragment) = openInTopGraph(args)

        assertTrue(fragment is CustomWebViewFragment)
        assertEquals("会員登録", fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar).title.toString())
        // With the id flag on, opening the page produces a new token; the guide's withdrawal page
        // below leaves the token unchanged.
        assertNotEquals(tokenBefore, GarvafenAnpassManager.getLatestTokenID())

        // the shop's pages set the login cookies; the page end stores them
        val cookies = CookieManager.getInstance()
        cookies.setCookie(GarvaFenConst.TARGET_COOKIE_URL, "anpassNoCD=1234567890123; path=/sp/app/anpass/")
        cookies.setCookie(GarvaFenConst.TARGET_COOKIE_URL, "ecID=EC%2B1001; path=/sp/app/anpass/")
        // The tokenID cookie carries the token created when the page opened.
        cookies.setCookie(GarvaFenConst.TARGET_COOKIE_URL, "tokenID=${GarvafenAnpassManager.getLatestTokenID()}; path=/sp/app/anpass/")
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        // No real page loads here, so the finish callback is called by hand to make the fragment
        // read the cookies.
        shadowOf(webView).webViewClient.onPageFinished(webView, GarvaFenConst.MYKADEN_URL)

        assertTrue(GarvafenAnpassManager.getInstance().isLogin)
        assertEquals("1234567890123", GarvafenAnpassManager.getAnpassNo())
        // the login reaches the server
        CustomTestSupport.untilLoginSynced()
    }

    @Test
    fun theWithdrawalPageFromTheGuideLoadsAsItIs() {
        val url = "https://www.shop.example/sp/app/anpass/customer/withdrawal.aspx"
        val args = GuideFragmentDirections.actionGuideFragmentToCustomWebviewFragment(url).arguments
        val tokenBefore = GarvafenAnpassManager.getLatestTokenID()

        val (_, fragment) = openInTopGraph(args)

        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        // Without the id flag, the loaded URL equals the action's argument exactly.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(tokenBefore, GarvafenAnpassManager.getLatestTokenID())
    }

    /** A file no installed app can show is offered for download: the page stays, nothing crashes. */
    @Test
    fun aDownloadNoAppCanShowLeavesThePage() {
        val url = "https://www.shop.example/sp/app/anpass/customer/withdrawal.aspx"
        val (activity, fragment) = openInTopGraph(GuideFragmentDirections.actionGuideFragmentToCustomWebviewFragment(url).arguments)
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, as on a device with no PDF viewer.
        shadowOf(activity.application).checkActivities(true)
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)

        // The arguments are the URL, user agent, content disposition, MIME type and content
        // length.
        shadowOf(webView).downloadListener.onDownloadStart("https://www.shop.example/leaflet.pdf", "", "", "application/pdf", 100)

        assertFalse(activity.isFinishing)
        // The download does not replace the loaded page.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    /** An image of the page fails to load: the page is still shown. */
    @Test
    fun aMissingImageDoesNotHideThePage() {
        val url = "https://www.shop.example/sp/app/anpass/customer/withdrawal.aspx"
        val (_, fragment) = openInTopGraph(GuideFragmentDirections.actionGuideFragmentToCustomWebviewFragment(url).arguments)
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        val client = shadowOf(webView).webViewClient
        // An image request, not one for the main frame.
        val image = request("https://www.shop.example/img/missing.png", mainFrame = false)

        client.onPageStarted(webView, url, null)
        // An error on a subresource does not count as a failed page.
        client.onReceivedError(webView, image, null)
        client.onPageFinished(webView, url)

        assertEquals(View.VISIBLE, webView.visibility)
    }

    /** The camera is refused when a page asks for a file: the gallery chooser still opens. */
    @Test
    fun aRefusedCameraStillOpensTheGallery() {
        val url = "https://www.shop.example/sp/app/anpass/customer/withdrawal.aspx"
        val (activity, fragment) = openInTopGraph(GuideFragmentDirections.actionGuideFragmentToCustomWebviewFragment(url).arguments)
        // Only the image-read permission is granted; the permission the fragment then asks for is
        // answered below.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        // A file request for images with capture off; createIntent returns a GET_CONTENT intent
        // for images.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }

        // The file callback is an empty lambda; the test only checks which activity is started.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, {}, params)
        val request = shadowOf(activity).lastRequestedPermission
        // The denial is delivered under the fragment's own request code, for one permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(activity.mainLooper).idle()

        // Drains every start made for a result; one of them must be a chooser.
        assertTrue(Intent.ACTION_CHOOSER in generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent.action })
    }

    /**
     * A fixed GET request with no headers; callers vary only its URL and its main-frame flag.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** A page fails to load, then loads again: it is shown again. */
    @Test
    fun aGoodPageAfterAFailedOneIsShown() {
        val url = "https://www.shop.example/sp/app/anpass/customer/withdrawal.aspx"
        val (_, fragment) = openInTopGraph(GuideFragmentDirections.actionGuideFragmentToCustomWebviewFragment(url).arguments)
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        val client = shadowOf(webView).webViewClient
        val page = request(url, mainFrame = true)

        client.onPageStarted(webView, url, null)
        // A main-frame error hides the web view once the page finishes.
        client.onReceivedError(webView, page, null)
        client.onPageFinished(webView, url)
        assertEquals(View.GONE, webView.visibility)
        // A new page start without an error clears the failed state of the previous load.
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)

        assertEquals(View.VISIBLE, webView.visibility)
    }

    @Test
    fun myKadenOpensTheMembersPageAndBackLeavesIt() {
        CustomTestSupport.login("1234567890123", "EC%2B1001")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Added directly, without a navigation host, and committed at once so its view exists.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MyKadenWebViewFragment()).commitNow()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyKadenWebViewFragment>().single()

        assertEquals("My家電", fragment.requireView().findViewById<MaterialToolbar>(R.id.toolbar).title.toString())
        assertFalse(activity.isFinishing)
        // Back from the first page is not consumed by the fragment, so the activity finishes.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
