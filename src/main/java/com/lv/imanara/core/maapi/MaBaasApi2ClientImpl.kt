/*
 * Supplies the settings behind MaBaasApi2Client: a Retrofit service on the shared OkHttp client
 * with RxJava3 adapters and SimpleXML conversion, app and install identifiers, and schedulers that
 * run requests on a new thread and deliver results on the Android main thread. The consumer from
 * doOnSuccessCommon saves the install ID from a successful response, and installId() reads it back
 * from the same preferences.
 */
package com.lv.imanara.core.maapi

import android.content.Context
import android.text.TextUtils
import com.lv.imanara.core.base.manager.ModuleSettingManager
import custom.utils.PreferencesManager
import com.lv.imanara.core.base.util.HttpClientUtil
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.cipher.CreateMd5
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class MaBaasApi2ClientImpl(val context: Context) :
    MaBaasApi2Client {

    private val TAG = MaBaasApi2ClientImpl::class.java.simpleName

    override fun tag(): String {
        return TAG
    }

    /**
     * Builds a new Retrofit instance and service proxy on every call, and appends a slash to the
     * domain to form the base URL.
     */
    override fun maBaasApi2(): MaBaasApi2 {
        return Retrofit.Builder()
            .client(HttpClientUtil.okHttpClient)
            .baseUrl(ModuleSettingManager.MA_BAAS_API_DOMAIN + "/")
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .build()
            .create(MaBaasApi2::class.java)
    }

    override fun shopAccountAppId(): String {
        return ModuleSettingManager.SHOP_ACCOUNT_APP_ID
    }

    // MD5 digest of a fixed seed, sent to the API as check code
    override fun checkCode(): String {
        // Falls back to an empty string when the digest call yields null.
        return CreateMd5.createDigest("CHECK_CODE_SEED_PLACEHOLDER")?:""
    }

    override fun installId(): String? {
        return PreferencesManager.getInstallId()
    }

    override fun subscribeScheduler(): Scheduler {
        // Each subscription gets a fresh thread, not a pooled one.
        return Schedulers.newThread()
    }

    override fun observeScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    override fun doOnSuccessCommon(): Consumer<MaBaasApiBaseResult> {
        return Consumer {
            // Only responses whose status is exactly "ok" are handled; null results and other
            // statuses are ignored.
            if (it != null && "ok" == it.status) {
                LogUtil.d(TAG, "doOnSuccessCommon:" + it.javaClass.name)
                // A saved install ID is never overwritten, and an empty ID from the response is
                // not stored.
                if (TextUtils.isEmpty(PreferencesManager.getInstallId())) {
                    if (!TextUtils.isEmpty(it.installId)) {
                        PreferencesManager.setInstallId(it.installId)
                    }
                }
            }
        }
    }
}
