/*
 * Tests the static deep-link holder: saveParams keeps a launch URI, and the getters turn it into
 * shop web addresses. Reading the customer address consumes the saved request, so afterwards
 * isNeedLaunchWebView is false and a second read gives null. A URI with the anshinpass host
 * selects the registration address instead.
 */
package custom.model

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Deep-link parameters: kept from the launch (splash), used once by the top screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchemeParamHolderTest {

    @Test
    fun simpleModeOpensTheCustomerPageOnceOnTheShopsHost() {
        SchemeParamHolder.saveParams(Uri.parse("garvafen://launch/?simple_mode=true&ml=a%40b.example&dt=20261216"))
        assertTrue(SchemeParamHolder.isNeedLaunchWebView())

        val url = Uri.parse(SchemeParamHolder.getCustomerInfoUrl())

        assertEquals("www.shop.example", url.host)
        assertEquals("/sp/app/anpass/customer/entry.aspx", url.path)
        assertEquals("a@b.example", url.getQueryParameter("ml"))
        assertFalse(SchemeParamHolder.isNeedLaunchWebView())
        assertNull(SchemeParamHolder.getCustomerInfoUrl())
    }

    @Test
    fun theAnshinpassCommandOpensTheRegistration() {
        SchemeParamHolder.saveParams(Uri.parse("garvafen://anshinpass"))

        // This command gives no customer address, only the registration one.
        assertNull(SchemeParamHolder.getCustomerInfoUrl())
        assertEquals("www.shop.example", Uri.parse(SchemeParamHolder.getNewMemberRegistrationUrl()).host)
    }
}
