/*
 * Exercises the content screens and the content repository against a stub server started through
 * PartTestSupport. One test goes from the pager's category tabs to a list page, opens a detail
 * from the first row and sets a favourite there. Another opens a detail for an id the server does
 * not know, once without and once with a push id. A third calls the top-content fetch and counts
 * the list endpoints it reached. Each wait runs the main looper through PartTestSupport.until
 * until the screens or view models reach the expected state.
 */
package com.seldedex.ma2.content

import android.app.Application
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.content.view.CommonContentListFragment
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.viewmodel.CategoryListViewModel
import com.seldedex.ma2.content.viewmodel.CommonContentDetailViewModel
import com.seldedex.ma2.coupon.PartTestSupport
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import custom.repository.MAContentRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = PartTestSupport.start()
    }

    @After
    fun tearDown() = PartTestSupport.stop(server)

    @Test
    fun contentListPagerOpensTheDetailWhereTheFavoriteIsSet() {
        val pager = Robolectric.buildActivity(
            CommonContentListPagerActivity::class.java,
            CommonContentListPagerActivity.createIntent(RuntimeEnvironment.getApplication())
        ).setup().get()
        val tabs = pager.findViewById<TabLayout>(R.id.tab_layout)
        // The tabs are built from the server's categories, so their count is polled until it
        // reaches three before the titles are compared in order.
        PartTestSupport.until { tabs.tabCount == 3 }
        assertEquals(listOf("すべて", "お知らせ", "レシピ"), (0 until 3).map { tabs.getTabAt(it)!!.text })
        lateinit var page: CommonContentListFragment
        // List pages live in the child fragment managers of the pager's fragments. The first list
        // page is taken only once its view model holds contents, and it is kept in page for the
        // rest of the test.
        PartTestSupport.until {
            pager.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<CommonContentListFragment>().firstOrNull()
                ?.takeIf { !it.viewModel.contents.value.isNullOrEmpty() }?.also { page = it } != null
        }
        // Published common contents, newest first.
        assertEquals(listOf(501, 503, 502), page.viewModel.contents.value!!.map { it.contentId })

        val list = page.requireView().findViewById<RecyclerView>(R.id.list)
        PartTestSupport.until { list.findViewHolderForAdapterPosition(0) != null }
        // Under Robolectric the click does not launch the activity; it only records the intent.
        // The intent is therefore read back and used to build the detail activity by hand.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(pager).nextStartedActivity
        assertEquals(ContentDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(ContentDetailActivity::class.java, intent).setup().get()
        val title = detail.findViewById<TextView>(R.id.text_view_title)
        // The title is set when the detail's fetch answers, so the looper runs until it shows the
        // expected text before the favourite is clicked.
        PartTestSupport.until { title.text.toString() == "年末年始の営業時間" }
        detail.findViewById<CheckBox>(R.id.checkbox_favorite).performClick()
        // After the favorite the detail fetches the content again, which sends a view log and fetches the categories.
        val models = pager.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CommonContentListFragment>().map { it.viewModel } +
            ViewModelProvider(detail)[CommonContentDetailViewModel::class.java] +
            ViewModelProvider(detail.supportFragmentManager.fragments.single())[CategoryListViewModel::class.java]
        // The test ends only when the server's favourites are exactly [501] and none of the list
        // page, detail or category view models has a running coroutine. This keeps follow-up calls
        // such as the view log from running into teardown.
        PartTestSupport.until { runBlocking { NautilusContent.favoriteContentIds() } == listOf(501) && PartTestSupport.idle(*models.toTypedArray()) }
    }

    @Test
    fun unknownContentShowsTheNoContentDialogOrFromAPushTheDeletePrompt() {
        val app = RuntimeEnvironment.getApplication()
        // Builds a detail for id 99999 with the given push id, then polls every fragment and its
        // child fragments for the first DialogFragment.
        fun dialogOf(pushId: Int?): DialogFragment {
            val detail = Robolectric.buildActivity(
                ContentDetailActivity::class.java, ContentDetailActivity.createIntent(app, 99999, ContentType.COMMON, pushId)
            ).setup().get()
            lateinit var dialog: DialogFragment
            PartTestSupport.until {
                detail.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
                    .filterIsInstance<DialogFragment>().firstOrNull()?.also { dialog = it } != null
            }
            return dialog
        }
        // Without a push id, the plain error dialog shows the configured no-content message. With
        // push id 7, the dialog is of the push-specific confirm type instead.
        val message = dialogOf(null).dialog!!.findViewById<TextView>(android.R.id.message)
        assertEquals(NautilusContent.config.detailErrorDialogNoContentMessage, message?.text?.toString())
        assertEquals(NautilusWithPushIdConfirmDialogFragment::class.java, dialogOf(7)::class.java)
    }

    /** The top screen's contents: the common, private and favourite-shop lists are each asked for once. */
    @Test
    fun topContentAsksForEachListOnce() {
        val answers = AtomicInteger()
        // The callback runs once for each answered list. The wait needs at least three answers,
        // and needs the answer count to match the number of list requests the server received.
        MAContentRepository.fetchTopContent { answers.incrementAndGet() }
        val lists = listOf("get_common_content_list", "get_favorite_shop_content_list", "get_private_content_list")
        fun asked() = server.received.map { it.endpoint() }.filter { it in lists }
        PartTestSupport.until { answers.get() >= 3 && answers.get() == asked().size }
        // Sorting makes the check independent of the order in which the three requests were sent.
        // A repeated request would make the lists differ.
        assertEquals(lists, asked().sorted())
    }
}
