/*
 * Checks how ModuleSettingManager.init reads ModuleSetting.xml: the version, base settings, func
 * settings with per-environment entries, lists and tab bar items sorted by their order, and
 * failure on a malformed list. Each test writes the file through init and then reads from the
 * manager singleton, so each test's file replaces the previous one.
 */
package com.lv.imanara.core.base.manager

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModuleSettingManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Writes the file before init, because init reads it from the files directory.
     */
    private fun init(xml: String) {
        context.openFileOutput("ModuleSetting.xml", Context.MODE_PRIVATE).use { it.write(xml.toByteArray()) }
        ModuleSettingManager.getInstance().init(context)
    }

    /** The file read at start: func entries of another environment are dropped, lists and tabs sorted by order. */
    @Test
    fun initReadsTheSettingsOfThisEnvironment() {
        init(
            """<setting>
              <MODULE_SETTING_VERSION>S01</MODULE_SETTING_VERSION>
              <base_setting name="COLOR_ACCENT">FFFF0000</base_setting>
              <func name="shop_coupon_search">
                <shop_search_api_version>1</shop_search_api_version>
                <shop_search_api_version environment_lv_system="staging">2</shop_search_api_version>
                <use>1</use>
              </func>
              <list name="member_attribute_gender_master">
                <item id="2" order="2" name="f">female</item>
                <item id="1" order="1" name="m">male</item>
              </list>
              <tab_bar_item name="b" order="2"><title>second</title></tab_bar_item>
              <tab_bar_item name="a" order="1"><title>first</title></tab_bar_item>
            </setting>"""
        )
        val manager = ModuleSettingManager.getInstance()
        assertEquals("S01", manager.settingFileVersion)
        // The COLOR_ACCENT base setting comes back through the static field of the same name.
        assertEquals("FFFF0000", ModuleSettingManager.COLOR_ACCENT)
        val search = manager.shopCouponSearchSetting
        // Both entries share a name. The result 1 shows that the entry tagged for the staging
        // environment was not used here.
        assertEquals(1, search.getInt("shop_search_api_version"))
        assertTrue(search.use)
        // Written as female (order 2) then male (order 1), and read back as male, female.
        assertEquals(listOf("male", "female"), ModuleSettingManager.getList("member_attribute_gender_master").map { it.value })
        // Tabs follow the same rule: b, with order 2, comes after a, with order 1.
        assertEquals(listOf("first", "second"), manager.tabBarItemDataList.map { it.title })
        // A func name that is absent from the file gives null, not an empty setting.
        assertNull(manager.getModuleSetting("not_in_the_file"))
    }

    /** A long list where items share an order: items of one order keep their place in the file. */
    @Test
    fun aLongListWithSharedOrdersIsSorted() {
        // Thirty-two items mixed together: 19 with order 1 and 13 with order 2.
        val orders = listOf(1, 2, 1, 1, 1, 2, 1, 1, 1, 2, 1, 1, 2, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1, 2, 2, 2, 2, 1, 1, 1, 2, 2)
        val items = orders.mapIndexed { i, order -> """<item id="$i" order="$order">v$i</item>""" }.joinToString("")
        init("""<setting><list name="x">$items</list></setting>""")
        // sortedBy is stable, so the expected list is v0, v2, v3, v4, v6 and on for order 1, then
        // v1, v5, v9 and on for order 2. The manager must also keep file order within each order
        // value.
        val expected = orders.indices.sortedBy { orders[it] }.map { "v$it" }
        assertEquals(expected, ModuleSettingManager.getList("x").map { it.value })
    }

    /** An item without a numeric order fails the whole file. */
    @Test(expected = IOException::class)
    fun aListItemWithoutOrderFailsTheFile() {
        // The item has no order attribute, so init throws IOException instead of skipping the
        // item.
        init("""<setting><list name="x"><item id="1">a</item></list></setting>""")
    }
}
