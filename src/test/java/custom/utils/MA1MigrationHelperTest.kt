/*
 * Seeds the MA1 app's SharedPreferences file and runs the migration steps in the application's
 * order. It then checks what reached the stub server and what the new managers hold.
 * migrateAsTheAppDoes runs migrate first. Next, initApiClient gets the production API key, the
 * user agent and the default OkHttp client. Last comes execMigrateLoginLogIfNeeded, whose request
 * arrives carrying that key. The default time zone is UTC during each test and is restored
 * afterwards.
 */
package custom.utils

import android.app.Application
import android.content.Context
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import custom.CustomTestSupport
import custom.GarvafenAnpassManager
import custom.memberattribute.MemberAttributesMigrationHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.TimeZone

/** The MA1 migration: manage code, login log (migrate_login_log) and member attributes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MA1MigrationHelperTest {

    private lateinit var server: StubServer
    /**
     * Captured when JUnit creates the test instance, before setUp changes the default, so tearDown
     * can restore it.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // a phone whose zone is not Japan's
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        server = CustomTestSupport.startServer()
        CustomTestSupport.startSdk()
    }

    @After
    fun tearDown() {
        CustomTestSupport.stop(server)
        TimeZone.setDefault(zone)
    }

    private fun ma1Data(vararg values: Pair<String, String>) {
        // Writes into the GarvaFen preferences file; commit() stores the values synchronously,
        // before any migration step runs.
        val editor = RuntimeEnvironment.getApplication().getSharedPreferences("GarvaFen", Context.MODE_PRIVATE).edit()
        values.forEach { (k, v) -> editor.putString(k, v) }
        editor.commit()
    }

    /** As MAApplication.onCreate runs it. */
    private fun migrateAsTheAppDoes() = MA1MigrationHelper.apply {
        migrate()
        initApiClient(
            NautilusConfig.getNautilusApiKey(),
            DevelopmentEnvironment.PUBLIC_PRODUCTION,
            NautilusConfig.nautilusAppInfo.userAgent,
            NetworkUtil.okHttpClient(NetworkClientSettings.default)
        )
        execMigrateLoginLogIfNeeded()
    }

    @Test
    fun theMA1ManageCodeAndLoginLogAreCarriedOverOnce() {
        ma1Data("INSTALL_ID" to "ma1-install-7", "attribute_manage_code" to "EC%2B1001")

        migrateAsTheAppDoes()
        // Waits until the log is marked complete, then runs a second start that must not send it
        // again.
        CustomTestSupport.until { MA1MigrationHelper.isCompleteMigrateLoginLog() }
        migrateAsTheAppDoes()
        // Gives a second request time to arrive before single() counts the requests.
        CustomTestSupport.settle()

        // The stored code EC%2B1001 is URL-decoded: %2B becomes +, giving EC+1001.
        assertEquals("EC+1001", GarvafenAnpassManager.getInstance().decodedManageCode)
        val log = server.received.single { it.endpoint() == "migrate_login_log" }
        assertEquals("api.example", log.host)
        assertEquals("/api/prd/1/migrate_login_log", log.path)
        assertEquals(NautilusConfig.getNautilusApiKey(), log.headers["x-dearone-secret"])
        // The request body keeps the encoded form, unlike the decoded code the manager holds.
        assertEquals("EC%2B1001", log.json().get("a_manage_code").asString)
        assertEquals("ma1-install-7", log.json().get("a_install_id").asString)
    }

    @Test
    fun withoutAnMA1InstallIdNothingIsSent() {
        ma1Data("attribute_manage_code" to "EC%2B1001")

        migrateAsTheAppDoes()

        // Without an install id, the log step still counts as complete.
        assertTrue(MA1MigrationHelper.isCompleteMigrateLoginLog())
        assertTrue(server.received.none { it.endpoint() == "migrate_login_log" })
    }

    @Test
    fun theMA1AttributesGoWithTheFirstAttributeUpload() {
        ma1Data("attribute_prefecture" to "13", "attribute_gender" to "2", "attribute_birth_year" to "1980")

        assertTrue(runBlocking { MemberAttributeUtils.sendOpt1IfNeeded() })

        val sent = server.received.single { it.endpoint() == "set_member_attribute" }.json()
        // The prefecture and gender strings 13 and 2 are sent as numbers.
        assertEquals(13, sent.get("prefId").asInt)
        assertEquals(2, sent.get("gender").asInt)
        // Only a birth year was stored, so 1980 is sent as the date 1980/01/01.
        assertEquals("1980/01/01", sent.get("birthday").asString)
        // The upload also marks the attribute migration as completed.
        assertTrue(MemberAttributesMigrationHelper.isMemberAttributeMigrationCompleted())
    }
}
