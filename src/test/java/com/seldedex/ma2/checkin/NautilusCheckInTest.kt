/*
 * Checks in at a device by its key through NautilusCheckIn, against the server that
 * ShopTestSupport provides. The checkIn helper sends a fixed GPS location and turns whichever
 * listener callback fires into one returned value: the device manage id, a CheckInApiError or an
 * Exception. The tests then check that value, the server's record of check-ins for the member and
 * the request it received.
 */
package com.seldedex.ma2.checkin

import android.app.Application
import android.location.Location
import com.seldedex.ma2.shop.ShopTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [ShopTestSupport.OWN_SANDBOX])
class NautilusCheckInTest : ShopTestSupport() {

    /**
     * Every callback writes the same variable, and the first non-null write ends the wait. Callers
     * cast the returned value to the type they expect.
     */
    private fun checkIn(key: String, type: CheckInDeviceType): Any {
        var outcome: Any? = null
        NautilusCheckIn.checkIn(key, type, Location("gps").apply { latitude = 35.69; longitude = 139.70 },
            object : NautilusCheckIn.NautilusCheckInResponseListener {
                override fun onSuccess(checkInDeviceManageId: Int?) { outcome = checkInDeviceManageId }
                override fun onApiProcessFailure(error: CheckInApiError) { outcome = error }
                override fun onFailure(exception: Exception) { outcome = exception }
            })
        waitUntil { outcome != null }
        return outcome!!
    }

    /** A known QR key checks in and gives its device id; the server records it for the member. */
    @Test
    fun checkInWithQrCode() {
        assertEquals(101, checkIn("QR-SHINJUKU-0001", CheckInDeviceType.QR_CODE))
        assertEquals(listOf("QR-SHINJUKU-0001"), server.shop.checkIns[NautilusCheckIn.pId])
        val request = server.received.last()
        assertEquals("/api/prd/2/checkin", request.path)
        // The latitude 35.69 set in checkIn goes out in the a_lat field of the JSON body as a
        // string with six decimals, 35.690000.
        assertEquals("35.690000", request.json().get("a_lat").asString)
    }

    /** A key of another device type is refused with the API's error. */
    @Test
    fun checkInWithAKeyOfAnotherTypeFails() {
        // The cast fails the test with a ClassCastException if the call succeeded or threw instead
        // of reporting an API error.
        val error = checkIn("BEACON-SHIBUYA-0002", CheckInDeviceType.QR_CODE) as CheckInApiError
        assertEquals("3002", error.errorCodeString)
    }
}
