/*
 * Tests the screens that build a shop search condition: the tag filter, the prefecture picker and
 * the search-word screen, each read back through its activity result contract as a caller would.
 * The tag tests reach into ShopSearchTagViewModel to wait for the server's tags in its replay
 * cache and to set the selection directly, then click submit and parse the result the activity
 * set. The word test seeds ShopSearchWordHistory before the screen opens, and the screen lists
 * that history. composeTexts and SemanticsNode.texts read text from Compose content, which a walk
 * over TextViews does not reach.
 */
package com.seldedex.ma2.shop

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.shop.view.NautilusPrefectureActivity
import com.seldedex.ma2.shop.view.NautilusPrefectureFragment
import com.seldedex.ma2.shop.view.NautilusPrefectureNavParams
import com.seldedex.ma2.shop.view.NautilusShopSearchTagActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchTagFragment
import com.seldedex.ma2.shop.view.NautilusShopSearchTagNavParams
import com.seldedex.ma2.shop.view.NautilusShopSearchWordActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchWordFragment
import com.seldedex.ma2.shop.view.NautilusShopSearchWordNavParams
import com.seldedex.ma2.shop.viewmodel.ShopSearchTagViewModel
import com.seldedex.ma2.shop.viewmodel.ShopSearchWordHistory
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [ShopTestSupport.OWN_SANDBOX])
class NautilusShopSearchConditionTest : ShopTestSupport() {

    /** The tag screen: tags from the server, named in their cells once their images load, a selection with a prefecture, handed back on search. */
    @Test
    fun tagFilterReturnsTheSelection() {
        val activity = Robolectric.buildActivity(
            NautilusShopSearchTagActivity::class.java,
            NautilusShop.router.routeShopSearchTag(app, NautilusShopSearchTagNavParams.createBundle(emptyMap(), emptyList()))
        ).setup().get()
        // With the activity as owner, this is expected to return the instance the screen uses, so
        // a selection set here is what submit reads.
        val viewModel = ViewModelProvider(activity)[ShopSearchTagViewModel::class.java]
        var tags: List<com.seldedex.ma2.shop.view.ShopSearchTagForView>? = null
        // replayCache holds the last emitted list; the lambda stores it in tags as a side effect,
        // so the value that ends the wait is kept.
        waitUntil { tags = viewModel.shopSearchTagList.replayCache.firstOrNull(); tags != null }
        // Names of the second-level tags under parent 1, each of which the next wait expects on
        // screen.
        val firstGroup = tags!!.filter { it.parentTagId == 1 && it.hierarchy == 2 }.map { it.tagName }
        // The cells are Compose content, so their names are read from semantics rather than from
        // views.
        waitUntil { activity.window.decorView.composeTexts().containsAll(firstGroup) }
        // Selects tag 11 under category 1 in the view model directly, with no taps on the cells.
        viewModel.addSelectedTag(1, tags!!.single { it.tagId == 11 })
        // Code 13 is expected to come back as NautilusPrefectureCode.TOKYO in the parsed result.
        viewModel.selectedPrefectureCodeList = listOf(13)
        activity.findViewById<android.view.View>(R.id.button_submit).performClick()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // The non-null assertion fails the test if the contract returns null for the result the
        // activity set.
        val result = NautilusShopSearchTagFragment.ShopSearchTagResultContract().parseResult(shadow.resultCode, shadow.resultIntent)!!
        assertEquals(listOf(11), result.tags.map { it.tagId })
        assertEquals(NautilusPrefectureCode.TOKYO, result.prefecture)
    }

    /** A selection made on the tag screen is kept when the screen is turned (the activity is recreated). */
    @Test
    fun tagSelectionIsKeptWhenTheScreenTurns() {
        // The controller is kept so the same activity can be recreated later, as a configuration
        // change would.
        val controller = Robolectric.buildActivity(
            NautilusShopSearchTagActivity::class.java,
            NautilusShop.router.routeShopSearchTag(app, NautilusShopSearchTagNavParams.createBundle(emptyMap(), emptyList()))
        ).setup()
        val viewModel = ViewModelProvider(controller.get())[ShopSearchTagViewModel::class.java]
        var tags: List<com.seldedex.ma2.shop.view.ShopSearchTagForView>? = null
        // Also waits for loading to end, so the selection is made after the first load has
        // finished.
        waitUntil { tags = viewModel.shopSearchTagList.replayCache.firstOrNull(); tags != null && !viewModel.loading.value }
        viewModel.addSelectedTag(1, tags!!.single { it.tagId == 11 })
        viewModel.selectedPrefectureCodeList = listOf(13)

        // recreate destroys and rebuilds the activity; the view model fetched above is expected to
        // survive and still hold the selection.
        val activity = controller.recreate().get()
        // the recreated screen loads the tags again
        waitUntil { !viewModel.loading.value }
        // The result parsed below must carry the selection made before recreation.
        activity.findViewById<android.view.View>(R.id.button_submit).performClick()

        val shadow = shadowOf(activity)
        val result = NautilusShopSearchTagFragment.ShopSearchTagResultContract().parseResult(shadow.resultCode, shadow.resultIntent)!!
        assertEquals(listOf(11), result.tags.map { it.tagId })
        assertEquals(NautilusPrefectureCode.TOKYO, result.prefecture)
    }

    /** The prefecture picker returns the tapped prefecture. */
    @Test
    fun prefecturePickerReturnsTheTappedPrefecture() {
        // Built from a direct intent rather than through the router, with an empty starting
        // selection.
        val activity = Robolectric.buildActivity(
            NautilusPrefectureActivity::class.java,
            android.content.Intent(app, NautilusPrefectureActivity::class.java).putExtras(NautilusPrefectureNavParams.createBundle(emptyList()))
        ).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.childCount > 0 }
        // Row 13 may lie off screen, so it is scrolled to and then waited for until its view
        // holder is bound.
        recycler.scrollToPosition(13)
        waitUntil { recycler.findViewHolderForAdapterPosition(13) != null }
        recycler.findViewHolderForAdapterPosition(13)!!.itemView.performClick()
        val shadow = shadowOf(activity)
        // Tapping the row at adapter position 13 is expected to return a list holding only code
        // 13.
        assertEquals(listOf(13), NautilusPrefectureFragment.PrefectureResultContract().parseResult(shadow.resultCode, shadow.resultIntent))
    }

    /** The word screen lists the history, deletes from it and returns the word entered. */
    @Test
    fun searchWordWithHistory() {
        // Deletes both words first so earlier runs leave nothing behind, then saves them; the
        // screen is expected to list the word saved last at the top.
        runBlocking {
            ShopSearchWordHistory.delete("秋葉原")
            ShopSearchWordHistory.delete("梅田")
            com.seldedex.ma2.shop.viewmodel.saveShopSearchWordToHistory("梅田")
            com.seldedex.ma2.shop.viewmodel.saveShopSearchWordToHistory("秋葉原")
        }
        val activity = Robolectric.buildActivity(
            NautilusShopSearchWordActivity::class.java,
            NautilusShop.router.routeShopSearchWord(app, NautilusShopSearchWordNavParams.createBundle(null))
        ).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Exactly two rows means the history holds only the two seeded words.
        waitUntil { recycler.childCount == 2 }
        assertEquals(listOf("秋葉原", "梅田"), (0 until 2).map { recycler.getChildAt(it).texts().first() })
        // Deletes the second row's word, after which one row should remain.
        recycler.getChildAt(1).findViewById<android.view.View>(R.id.button_delete).performClick()
        waitUntil { recycler.childCount == 1 }

        // Entering a word and firing the search action is expected to finish the screen with that
        // word; the contract returns the result code paired with it.
        activity.findViewById<EditText>(R.id.text_input_edit_search).apply {
            setText("池袋")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK to "池袋", NautilusShopSearchWordFragment.ShopSearchWordResultContract().parseResult(shadow.resultCode, shadow.resultIntent))
    }
}

/** The texts the Compose content under this view shows. */
private fun View.composeTexts(): List<String> = when (this) {
    is ViewRootForTest -> semanticsOwner.unmergedRootSemanticsNode.texts()
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeTexts() }
    else -> emptyList()
}

/**
 * Pre-order walk: the node's own Text entries first, then each child's; a node with no Text adds
 * nothing of its own.
 */
private fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
