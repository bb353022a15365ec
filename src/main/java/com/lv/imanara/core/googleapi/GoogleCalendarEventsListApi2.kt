/*
 * Declares a Retrofit endpoint that fetches one page of events for a calendar from the Google
 * Calendar v3 API, as an RxJava Single of Events.
 */
package com.lv.imanara.core.googleapi

import com.lv.imanara.core.googleapi.entity.Events

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit leaves null query parameters out of the URL, so only calendarId and key are always
 * sent.
 */
interface GoogleCalendarEventsListApi2 {
    //イベント一覧取得
    @GET("/calendar/v3/calendars/{calendarId}/events")
    fun getEventList(
        @Path("calendarId") calendarId: String,
        @Query("key") apiKey : String,
        @Query("orderBy") orderBy : String?,
        @Query("singleEvents") singleEvents : Boolean?,
        @Query("timeZone") timeZone : String?,
        @Query("timeMin") timeMin : String?,
        @Query("timeMax") timeMax : String?,
        @Query("maxResults") maxResults: Int?,
        @Query("pageToken") pageToken: String?
    )
            : Single<Events>
}
