/*
 * Decides whether the member card shows as RED or GOLD, using a remote JSON document fetched with
 * Retrofit and Moshi at most once per local calendar day. fetchMemberCardColorInfo first checks
 * the cached fetch date and returns the cached colour if it matches today. Otherwise it downloads
 * the JSON, records today as fetched, derives the colour from the gold flag and period, and caches
 * that colour. The date and colour persist through SharedPreferencesUtil, so getLastCardColor is
 * the fallback whenever the fetch fails or is skipped.
 */
package custom.repository

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import custom.extention.formatString
import custom.model.MemberCardColorInfo
import custom.utils.SharedPreferencesUtil
import java.time.ZonedDateTime
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

object MemberCardColorRepository {
    enum class MemberCardColor(val id: Int) {
        RED(0),
        GOLD(1),
        ;

        companion object {
            /**
             * Unknown ids fall back to RED: fromId(1) gives GOLD, fromId(7) gives RED.
             */
            fun fromId(id: Int): MemberCardColor {
                return MemberCardColor.values().find {
                    it.id == id
                } ?: RED
            }
        }
    }

    private const val DATE_TIME_FORMAT = "yyyy/MM/dd"

    private const val KEY_LAST_CARD_COLOR = "last_card_color"
    private const val KEY_LAST_FETCH_DATE = "last_fetch_date"

    suspend fun fetchMemberCardColorInfo(context: Context): MemberCardColor {
        if (isAlreadyFetchJsonToday()) {
            return getLastCardColor()
        }

        // An exception and a response with no body, which Retrofit returns for non-2xx codes, both
        // become null here.
        val memberCardColorInfo: MemberCardColorInfo? = try {
            getAdapter(context).getCardInfoJson().body()
        } catch (e: Throwable) {
            null
        }

        // The fetch date is not saved in this case, so the next call tries the network again.
        if (memberCardColorInfo == null) {
            return getLastCardColor()
        }

        val now = ZonedDateTime.now()
        cacheLastFetchDate(now.formatString(DATE_TIME_FORMAT))

        val memberCardColor = if (inGoldDateRange(memberCardColorInfo)) {
            MemberCardColor.GOLD
        } else {
            MemberCardColor.RED
        }

        cacheLastCardColor(memberCardColor)
        return memberCardColor
    }

    private fun isAlreadyFetchJsonToday(): Boolean {
        // The comparison is on the formatted day string in the system zone, so the cache expires
        // at local midnight, not 24 hours after the fetch.
        val now = ZonedDateTime.now().formatString(DATE_TIME_FORMAT)
        return now == getLastFetchDate()
    }


    private fun inGoldDateRange(memberCardColorInfo: MemberCardColorInfo): Boolean {
        if (!memberCardColorInfo.goldFlag) {
            // flagがfalseならRED
            return false
        }

        val now = ZonedDateTime.now()

        return try {
            val from = ZonedDateTime.parse(memberCardColorInfo.goldFrom)
            val to = ZonedDateTime.parse(memberCardColorInfo.goldTo)
            // Both ends are exclusive, and an unparsable timestamp lands in the catch and counts
            // as outside the range, giving RED.
            now.isAfter(from) && now.isBefore(to)
        } catch (e: Throwable) {
            false
        }
    }

    private fun cacheLastCardColor(lastCardColor: MemberCardColor) {
        SharedPreferencesUtil.setInt(KEY_LAST_CARD_COLOR, lastCardColor.id)
    }

    fun getLastCardColor(): MemberCardColor {
        val id = SharedPreferencesUtil.getInt(KEY_LAST_CARD_COLOR, MemberCardColor.RED.id)
        return MemberCardColor.fromId(id)
    }

    private fun cacheLastFetchDate(date: String?) {
        SharedPreferencesUtil.setString(KEY_LAST_FETCH_DATE, date)
    }

    private fun getLastFetchDate() = SharedPreferencesUtil.getString(KEY_LAST_FETCH_DATE)

    private fun getAdapter(context: Context): CardStatusJson =
        Retrofit.Builder()
            .client(NetworkUtil.okHttpClient(NetworkClientSettings.default))
            .baseUrl(context.getString(R.string.card_status_json_url))
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                )
            )
            .build()
            .create(CardStatusJson::class.java)

    private interface CardStatusJson {
        @GET("card-status.json")
        suspend fun getCardInfoJson(
        ): Response<MemberCardColorInfo>
    }
}
