/*
 * Checks that PreferencesManager reads back the shop search tag list stored as JSON in its
 * preferences file. It covers both the form the older app wrote and the form the app writes
 * itself. The first test writes raw JSON directly; the second saves through setShopSearchTagList
 * and compares the list it reads back.
 */
package com.lv.imanara.core.maapi.result.entity

import android.app.Application
import android.content.Context
import custom.utils.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopSearchTagAtMA1Test {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferencesManager.init(context)
    }

    /** The tag list the older app saved (the shop_search_tag JSON of its API) is read back by the current app. */
    @Test
    fun tagsSavedByTheOlderAppAreReadBack() {
        // Written straight into the file PreferencesManager uses; commit() writes synchronously,
        // so the value is there before the read.
        context.getSharedPreferences(PreferencesManager.TAG, Context.MODE_PRIVATE).edit().putString(
            "KEY_SHOP_SEARCH_TAG_LIST",
            """[{"shop_search_tag_id":"7","tag_name":"Parking","tag_alias":"parking","sort_no":"2","updated":"20200101000000"}]"""
        ).commit()

        val tag = PreferencesManager.getShopSearchTagList().single()

        // The JSON has no image_path, so the fifth constructor field comes back null.
        assertEquals(ShopSearchTagAtMA1("7", "Parking", "parking", "2", null, "20200101000000"), tag)
        // toMap uses the JSON field names as keys, and the missing image stays null under its key.
        assertNull(tag.toMap()["image_path"])
        assertEquals("Parking", tag.toMap()["tag_name"])
    }

    /** What the app saves it reads back unchanged. */
    @Test
    fun savedTagsRoundTrip() {
        // One tag with an image and one without, so both forms of that field make the round trip.
        val tags = listOf(
            ShopSearchTagAtMA1("1", "A", "a", "1", "https://img.example/a.png", "20210101000000"),
            ShopSearchTagAtMA1("2", "B", "b", "2", null, "20210102000000")
        )
        PreferencesManager.setShopSearchTagList(tags)
        // The whole list is compared, so list order and every field must survive saving and
        // reading.
        assertEquals(tags, PreferencesManager.getShopSearchTagList())
    }
}
