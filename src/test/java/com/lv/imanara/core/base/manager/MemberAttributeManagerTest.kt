/*
 * Checks how MemberAttributeManager merges the additional attributes from multi-select data with
 * the fixed attributes in ModuleSetting.xml. setUp writes a settings file that turns
 * member_info_multi on and declares attribute_name as a fixed attribute, then initialises
 * ModuleSettingManager from that file. The test feeds in properties in scrambled order, then reads
 * back their order, their stored values and whether each one is required.
 */
package com.lv.imanara.core.base.manager

import android.app.Application
import android.content.Context
import custom.utils.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemberAttributeManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferencesManager.init(context)
        // Written into the app's files directory before init, because init reads the file from
        // there.
        context.openFileOutput("ModuleSetting.xml", Context.MODE_PRIVATE).use {
            it.write(
                """<setting>
                  <func name="member_info_multi"><use>1</use></func>
                  <attribute_property>
                    <p key_name="attribute_name" necessary="0" use="1" update_enable="1" key_title="Name"/>
                  </attribute_property>
                </setting>""".toByteArray()
            )
        }
        // Runs after the file is written, so the manager picks up this file's settings.
        ModuleSettingManager.getInstance().init(context)
    }

    /** Additional attributes come in their order; a fixed attribute's setting wins over them. */
    @Test
    fun additionalAttributesAreOrderedAndFixedOnesTakePrecedence() {
        // File order is opt2, opt1, name with orders 2, 1, 3. The expected key order opt1, opt2,
        // name therefore shows sorting by the order element rather than by position.
        MemberAttributeManager.setMultiSelectData(
            """<append_attribute_properties>
                 <property><key_name>attribute_opt2</key_name><necessary>1</necessary><update_enable>0</update_enable><order>2</order><title>Hobby</title></property>
                 <property><key_name>attribute_opt1</key_name><necessary>0</necessary><update_enable>1</update_enable><order>1</order><title>Shop</title></property>
                 <property><key_name>attribute_name</key_name><necessary>1</necessary><update_enable>0</update_enable><order>3</order><title>Name</title></property>
               </append_attribute_properties>"""
        )
        // Set before the map is read, to show that stored attribute values are attached to the
        // property entries.
        MemberAttributeManager.setValue("attribute_opt1", "store A")

        val multi = MemberAttributeManager.getMultiSelectMap()
        assertEquals(listOf("attribute_opt1", "attribute_opt2", "attribute_name"), multi.keys.toList())
        assertEquals("store A", multi["attribute_opt1"]!!.value)
        assertTrue(MemberAttributeManager.isNecessaryFromAttribute("attribute_opt2"))
        // The additional data marks attribute_name as necessary, but the fixed setting says
        // necessary="0" and takes precedence, so the answer is false.
        assertFalse(MemberAttributeManager.isNecessaryFromAttribute("attribute_name"))
        // An attribute found in neither source is not required.
        assertFalse(MemberAttributeManager.isNecessaryFromAttribute("attribute_unknown"))
    }
}
