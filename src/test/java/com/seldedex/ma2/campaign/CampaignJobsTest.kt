/*
 * Lists common campaigns and registers for one of them twice against a stub server. Each call's
 * listener answer is collected in a thread-safe list and waited for. The first registration
 * succeeds and the second comes back as a LIMIT_EXCEEDED API error. Listing again then shows one
 * entry with its limit reached, and the last registration request is checked for the host it went
 * to.
 */
package com.seldedex.ma2.campaign

import android.app.Application
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.coupon.PartTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = PartTestSupport.start()
    }

    @After
    fun tearDown() = PartTestSupport.stop(server)

    private fun commonCampaigns(): List<NautilusCampaignInfo> {
        val results = CopyOnWriteArrayList<List<NautilusCampaignInfo>?>()
        // Asks for up to 10 campaigns from offset 0, with the remaining filters left null.
        NautilusCampaign.getCommonCampaignList(null, null, null, null, 10, 0, true, null,
            object : NautilusGetCommonCampaignListResponseListener {
                override fun onSuccess(campaignList: List<NautilusCampaignInfo>?) { results.add(campaignList) }
                // Any failure is thrown from the callback instead of being recorded, so the list
                // stays empty for it.
                override fun onFailure(exception: Exception) { throw exception }
                override fun onApiProcessFailure(error: NautilusCampaignApiError) { throw AssertionError(error) }
            })
        PartTestSupport.until { results.isNotEmpty() }
        // single() also asserts that the listener answered exactly once.
        return results.single()!!
    }

    private fun register(id: Int): Any {
        val results = CopyOnWriteArrayList<Any>()
        NautilusCampaign.registerCampaign(id, listOf(NautilusCampaignOptionalParam("answer", "yes")), null,
            object : NautilusRegisterCampaignResponseListener {
                override fun onSuccess() { results.add(Unit) }
                override fun onFailure(exception: Exception) { results.add(exception) }
                override fun onApiProcessFailure(error: NautilusCampaignApiError) { results.add(error) }
            })
        PartTestSupport.until { results.isNotEmpty() }
        // Success is returned as Unit and failures as the exception or error object, so a test can
        // tell the three outcomes apart by type.
        return results.single()
    }

    @Test
    fun campaignListAndEntryUpToItsLimit() {
        // Only campaign 901 is listed.
        assertEquals(listOf(901), commonCampaigns().map { it.campaignId })
        assertEquals(Unit, register(901))
        assertEquals(NautilusErrorCode.LIMIT_EXCEEDED, (register(901) as NautilusCampaignApiError).errorCode)
        val campaign = commonCampaigns().single()
        assertEquals(1, campaign.entryCount)
        assertEquals(true, campaign.entryLimitOver)
        assertEquals("campaign.example", server.received.last { it.endpoint() == "register_campaign" }.host)
    }
}
