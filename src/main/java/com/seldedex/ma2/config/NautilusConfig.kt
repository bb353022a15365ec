package com.seldedex.ma2.config

import android.content.Context
import androidx.room.Room
import com.seldedex.ma2.config.db.ConfigDatabase
import com.seldedex.ma2.config.db.ConfigStatusEntity
import com.seldedex.ma2.config.db.ConfigValueEntity
import com.seldedex.ma2.config.internal.LocalConfigFile_Version01
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.tools.logging.Plank
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's settings. They come from the local config files in the assets (the app's own
 * [APP_CONFIG_FILE] and one per module) and are cached in [ConfigDatabase]; a cached set is used
 * until [reload] reads the files again. Values are served once the config is ready and count as
 * in force once [activate] is called.
 */
object NautilusConfig {

    const val APP_CONFIG_FILE = "dortalor-config.json"
    private const val DATABASE_NAME = "nautilus_config.db"
    private const val KEY_API_KEY = "nautilus_api_key"

    private val values = ConcurrentHashMap<String, ConfigValueEntity>()
    private var database: ConfigDatabase? = null
    private var context: Context? = null
    private var configFileNames: List<String> = emptyList()

    @Volatile
    private var ready = false

    @Volatile
    private var active = false

    val isActive: Boolean
        get() = active

    var shopAccountAppId: Int = 0
        private set

    val nautilusAppInfo: NautilusAppInfo
        get() = NautilusApp.nautilusAppInfo

    val moduleStatus: NautilusModuleStatus
        get() = when {
            !ready -> NautilusModuleStatus.UNINITIALIZED
            active -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    /**
     * Opens the cache and loads it; an empty cache is filled from the config files. Runs off the
     * main thread (database access).
     */
    internal fun initialize(context: Context, configFileNames: List<String>) {
        if (this.context !== context.applicationContext) database = null
        this.context = context.applicationContext
        this.configFileNames = (listOf(APP_CONFIG_FILE) + configFileNames).distinct()
        val db = database ?: Room.databaseBuilder(context.applicationContext, ConfigDatabase::class.java, DATABASE_NAME)
            .build().also { database = it }
        val cached = db.configValueDao().selectAll()
        if (cached.isEmpty()) {
            reload()
        } else {
            values.clear()
            cached.forEach { values[it.keyName] = it }
            shopAccountAppId = readConfigFile(context.applicationContext, APP_CONFIG_FILE)?.shopAccountAppId ?: shopAccountAppId
        }
        ready = true
    }

    private val configFileAdapter by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(LocalConfigFile_Version01::class.java)
    }

    /** The config file [fileName] from the assets, or null when it can't be read. */
    private fun readConfigFile(ctx: Context, fileName: String): LocalConfigFile_Version01? = try {
        ctx.assets.open(fileName).bufferedReader().use { configFileAdapter.fromJson(it.readText()) }
    } catch (e: Exception) {
        Plank.w("config file $fileName not read: $e")
        null
    }

    fun isReady(): Boolean = ready

    fun activate() {
        active = true
    }

    /** Reads the config files again and replaces the cache with their values. */
    fun reload() {
        val ctx = context ?: return
        val entities = mutableListOf<ConfigValueEntity>()
        val statuses = mutableListOf<ConfigStatusEntity>()
        for (fileName in configFileNames) {
            val file = readConfigFile(ctx, fileName) ?: continue
            if (fileName == APP_CONFIG_FILE) shopAccountAppId = file.shopAccountAppId
            statuses += ConfigStatusEntity(file.shopAccountAppId, file.configVersion, System.currentTimeMillis(), 0)
            file.values.filter { it.isValidValue() }.forEach {
                entities += ConfigValueEntity(
                    file.shopAccountAppId, it.configValueName, it.booleanValue, it.integerValue, null,
                    it.doubleValue, it.stringValue, it.booleanArrayValue, it.integerArrayValue,
                    it.doubleArrayValue, it.stringArrayValue
                )
            }
        }
        database?.let { db ->
            db.runInTransaction {
                db.configValueDao().deleteAll()
                db.configValueDao().insert(*entities.toTypedArray())
                statuses.forEach { db.configStatusDao().insert(it) }
            }
        }
        values.clear()
        entities.forEach { values[it.keyName] = it }
    }

    /**
     * The value set for [key], or [defaultValue] (a String, Int, Boolean or Double) when the
     * config has none of that type.
     */
    fun getValueForKey(key: String, defaultValue: Any): NautilusConfigValue {
        val stored = values[key]
        return NautilusConfigValue(
            boolean = stored?.booleanValue ?: defaultValue as? Boolean,
            intValue = stored?.intValue ?: defaultValue as? Int,
            doubleValue = stored?.doubleValue ?: stored?.intValue?.toDouble() ?: (defaultValue as? Number)?.toDouble(),
            stringValue = stored?.stringValue ?: defaultValue as? String
        )
    }

    fun getNautilusApiKey(): String = values[KEY_API_KEY]?.stringValue ?: ""
}
