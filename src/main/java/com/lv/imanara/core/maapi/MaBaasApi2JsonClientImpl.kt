/*
 * Supplies the concrete settings for MaBaasApi2JsonClient: a Retrofit service that parses Gson and
 * returns RxJava, the app ID from module settings, an MD5 check code, and the install ID from
 * preferences. Requests run on a new thread and their results come back on the Android main
 * thread. The shared success hook stores the install ID from the first successful reply when none
 * is saved yet, so later requests send the stored value.
 */
package com.lv.imanara.core.maapi

import android.content.Context
import android.text.TextUtils

import com.google.gson.GsonBuilder
import com.lv.imanara.core.base.manager.ModuleSettingManager
import custom.utils.PreferencesManager
import com.lv.imanara.core.base.util.HttpClientUtil
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.cipher.CreateMd5
import com.lv.imanara.core.maapi.MaBaasApi2Json.Companion.VALUE_CAREER_UID_FIXED
import com.lv.imanara.core.maapi.MaBaasApi2Json.Companion.VALUE_CHECK_CODE_SEED_PREFIX
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MaBaasApi2JsonClientImpl(val context: Context) : MaBaasApi2JsonClient {
    private val TAG: String = MaBaasApi2JsonClientImpl::class.java.simpleName

    override fun tag() = TAG
    
    /**
     * Builds a new Retrofit instance on every call, so each exec call creates its own service on
     * top of the shared OkHttp client.
     */
    override fun maBaasApi2Json(): MaBaasApi2Json {
        val gson = GsonBuilder().create()

        return Retrofit.Builder()
            .client(HttpClientUtil.okHttpClient)
            .baseUrl(ModuleSettingManager.MA_BAAS_API_DOMAIN + "/")
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(MaBaasApi2Json::class.java)
    }

    override fun shopAccountAppId() = ModuleSettingManager.SHOP_ACCOUNT_APP_ID

    /**
     * The input is built only from constants, so every call gives the same digest; a null digest
     * becomes an empty check code.
     */
    override fun checkCode() : String {
        return CreateMd5.createDigest(
            VALUE_CHECK_CODE_SEED_PREFIX +
                    VALUE_CAREER_UID_FIXED) ?: ""
    }

    override fun installId(): String {
        return PreferencesManager.getInstallId()
    }
    
    /**
     * Each subscription starts a new thread for the blocking network call.
     */
    override fun subscribeScheduler(): Scheduler = Schedulers.newThread()

    override fun observeScheduler(): Scheduler = AndroidSchedulers.mainThread()

    override fun doOnSuccessCommon(): Consumer<MaBaasApiBaseResult> {
        // The install ID is written only when the reply is "ok", none is stored yet and the reply
        // carries a non-empty one, so an ID that is already saved is never overwritten.
        return Consumer{
            if (it != null && "ok" == it.status) {
                LogUtil.d(TAG, "doOnSuccessCommon:${it.javaClass.name}")
                //status OK時にinstallIdがPreferenceにセットされていないなら保存する
                if (TextUtils.isEmpty(PreferencesManager.getInstallId()) && !TextUtils.isEmpty(it.installId)) {
                    PreferencesManager.setInstallId(it.installId)
                }
            }
        }
    }
}
