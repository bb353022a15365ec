package com.seldedex.ma2.code_reader

import android.app.Application
import com.seldedex.ma2.coupon.PartTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.content.Intent
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CodeReaderJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = PartTestSupport.start()
    }

    @After
    fun tearDown() = PartTestSupport.stop(server)

    /** The camera is the device's: the code that runs after a detection is driven here. */
    @Test
    fun aReadCodeReachesTheHandlerWhichClosesTheReader() {
        val codes = mutableListOf<String>()
        val intent = Intent(RuntimeEnvironment.getApplication(), NautilusCodeReaderActivity::class.java)
            .putExtras(NautilusCodeReaderNavParams.createBundle(NautilusCodeReaderSetting("読み取り", "QRコードを読み取ってください", NautilusCodeFormat.QR_CODE)))
        val activity = Robolectric.buildActivity(NautilusCodeReaderActivity::class.java, intent).setup().get()
        // The handler is set after setup, so it must be in place before any onCodeDetected call
        // below. It records every text it is offered, including the ones it refuses.
        NautilusCodeReader.setCodeReaderHandler(object : NautilusCodeReaderHandler() {
            override fun handleCodeText(codeText: String): Boolean {
                codes.add(codeText)
                return codeText.startsWith("https://")
            }

            override fun handleCodeDetectionError(e: Exception) = true
        })
        // The reader fragment is added after the activity is set up, so the main looper runs until
        // it appears. single() then fails if more than one fragment is present.
        PartTestSupport.until { activity.supportFragmentManager.fragments.isNotEmpty() }
        val reader = activity.supportFragmentManager.fragments.single() as NautilusCodeReaderFragment
        assertEquals("読み取り", activity.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)

        // A code the handler refuses keeps the reader open and scanning.
        reader.onCodeDetected("not a url")
        assertFalse(reader.isScanning)
        assertFalse(activity.isFinishing)
        reader.onCodeDetected("https://shop.example/qr")
        assertEquals(listOf("not a url", "https://shop.example/qr"), codes)
        assertTrue(activity.isFinishing)
    }
}
