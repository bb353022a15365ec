/*
 * Checks the member card colour repository against the stub server. fetchMemberCardColorInfo is a
 * suspend call, run here with runBlocking. getLastCardColor returns the colour the repository kept
 * from its latest result. The stub's card-status answer yields GOLD, and a repeated fetch is
 * served without a second request. With no server, the fetch returns the colour it already had.
 */
package custom.repository

import android.app.Application
import custom.CustomTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The member card's colour from the card-status JSON, fetched at most once a day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemberCardColorRepositoryTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = CustomTestSupport.startServer()
        CustomTestSupport.startSdk()
    }

    @After
    fun tearDown() = CustomTestSupport.stop(server)

    @Test
    fun aGoldPeriodGivesTheGoldCardAndIsFetchedOnceADay() {
        val app = RuntimeEnvironment.getApplication()
        // RED is the colour reported before any fetch has run.
        assertEquals(MemberCardColorRepository.MemberCardColor.RED, MemberCardColorRepository.getLastCardColor())

        val color = runBlocking { MemberCardColorRepository.fetchMemberCardColorInfo(app) }
        val again = runBlocking { MemberCardColorRepository.fetchMemberCardColorInfo(app) }

        assertEquals(MemberCardColorRepository.MemberCardColor.GOLD, color)
        assertEquals(MemberCardColorRepository.MemberCardColor.GOLD, again)
        assertEquals(MemberCardColorRepository.MemberCardColor.GOLD, MemberCardColorRepository.getLastCardColor())
        // Two fetches but one request: the second call is answered without contacting the server.
        val fetches = server.received.filter { it.endpoint() == "card-status.json" }
        assertEquals(1, fetches.size)
        assertEquals("/sp/app/json/card-status.json", fetches.single().path)
    }

    @Test
    fun withoutAnAnswerTheLastColourStays() {
        // Stopping the server first leaves the fetch without an answer.
        server.stop()
        val color = runBlocking { MemberCardColorRepository.fetchMemberCardColorInfo(RuntimeEnvironment.getApplication()) }
        assertEquals(MemberCardColorRepository.MemberCardColor.RED, color)
    }
}
