/*
 * Walks the introduction screen through its single action button, against a stub server from
 * CustomTestSupport. The SDK is started first, and the activity is then built from
 * NautilusIntroduction's intent. Each click moves on one page, and the test tells pages apart by
 * the button's label until the last page's click finishes the activity with RESULT_OK.
 */
package com.seldedex.ma2.introduction

import android.app.Activity
import android.app.Application
import android.widget.Button
import com.seldedex.ma2.R
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import custom.CustomTestSupport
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntroductionTest {

    private lateinit var server: StubServer

    /** The SDK's start asks the server for the device's ids: the stand-in answers, not the real host. */
    @Before
    fun setUp() {
        server = CustomTestSupport.startServer()
    }

    @After
    fun tearDown() = CustomTestSupport.stop(server)

    /** The introduction's button pages on, and on the last page closes it as finished. */
    @Test
    fun lastPageClosesTheIntroductionAsFinished() {
        assertEquals("ok", ShellTestSupport.startSdk())
        val intent = NautilusIntroduction.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(NautilusIntroductionActivity::class.java, intent).setup().get()
        val button = activity.findViewById<Button>(R.id.action_button)
        // The label is set after the first layout, so the looper runs until the label is no longer
        // empty.
        ShellTestSupport.idleUntil { button.text.isNotEmpty() }
        assertEquals("次へ", button.text.toString())
        button.performClick()
        // After the first click, the wait ends either when the label changes or when the activity
        // is already finishing, so the test does not wait on a label that will never change.
        ShellTestSupport.idleUntil { button.text.toString() != "次へ" || activity.isFinishing }
        button.performClick()
        ShellTestSupport.idleUntil { button.text.toString() == "はじめる" }
        // On the last page the label has changed, but the activity is still open; only the next
        // click closes it.
        assertFalse(activity.isFinishing)
        button.performClick()
        assertTrue(activity.isFinishing)
        // Robolectric's shadow keeps the result code set before finishing, which must be
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
