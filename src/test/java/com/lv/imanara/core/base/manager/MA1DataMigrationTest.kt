/*
 * Checks the one-time takeover of the manage code from the older app's member attributes into
 * GarvafenAnpassManager. The first migrate reads the URL-encoded value and stores it decoded. A
 * second migrate, run after a new value is stored, must leave the taken-over code unchanged.
 */
package com.lv.imanara.core.base.manager

import android.app.Application
import android.content.Context
import custom.GarvafenAnpassManager
import custom.utils.MA1MigrationHelper
import custom.utils.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MA1DataMigrationTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** The manage code the older app kept (URL-encoded) becomes the current app's decoded code, once. */
    @Test
    fun manageCodeOfTheOlderAppIsTakenOverOnce() {
        // Must run before MemberAttributeManager or the migration touches preferences.
        PreferencesManager.init(context)
        MemberAttributeManager.setValue(MemberAttributeManager.ATTRIBUTE_TYPE_MANAGE_CODE, "A%2B1%20x")

        MA1MigrationHelper.migrate()
        assertEquals("A+1 x", GarvafenAnpassManager.getInstance().decodedManageCode)

        MemberAttributeManager.setValue(MemberAttributeManager.ATTRIBUTE_TYPE_MANAGE_CODE, "B2")
        MA1MigrationHelper.migrate()
        // Still "A+1 x" rather than "B2", because the takeover happened on the first call only.
        assertEquals("A+1 x", GarvafenAnpassManager.getInstance().decodedManageCode)
    }
}
