/*
 * Supplies the concrete client: Gson set for underscore field names, a Retrofit service rooted at
 * the Google APIs host, a new background thread for each request, and the Android main thread for
 * results.
 */
package com.lv.imanara.core.googleapi

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lv.imanara.core.base.util.HttpClientUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class GoogleCalendarEventsListApi2ClientImpl(val context: Context) :
    GoogleCalendarEventsListApi2Client {

    private val TAG: String = GoogleCalendarEventsListApi2ClientImpl::class.java.simpleName

    companion object {
        /**
         * Shared by all instances. With LOWER_CASE_WITH_UNDERSCORES, a field such as startTime
         * maps to the JSON key start_time unless it has an explicit serialized name.
         */
        private val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
    }

    override fun tag(): String {
        return TAG
    }

    override fun googleCalendarEventsListApi2():
            GoogleCalendarEventsListApi2 {
        // A new Retrofit instance and service are built on every call, reusing the shared OkHttp
        // client.
        return Retrofit.Builder()
            .client(HttpClientUtil.okHttpClient)
            .baseUrl("https://www.googleapis.com/")
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(GoogleCalendarEventsListApi2::class.java)
    }

    override fun subscribeScheduler(): Scheduler {
        // newThread starts a separate thread for each subscription.
        return Schedulers.newThread()
    }

    override fun observeScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
