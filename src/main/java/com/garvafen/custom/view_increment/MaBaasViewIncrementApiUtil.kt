/*
 * Builds and sends the benefit view-increment POST and stores an install ID that the server
 * returns. execBenefitViewInc gathers device, app and preference values and passes them, with the
 * caller's arguments, to a Retrofit proxy of MaBaasViewIncrementApi. The call runs on a new thread
 * and its result is delivered on the Android main thread. Before subscribers see a result,
 * MABaasApiCommonResponseAction checks it and saves the returned install ID if none is stored yet.
 */
package com.garvafen.custom.view_increment

import android.os.Build
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.lv.imanara.core.base.manager.ModuleSettingManager
import custom.utils.PreferencesManager
import com.lv.imanara.core.base.util.HttpClientUtil
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.cipher.CreateMd5
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class MaBaasViewIncrementApiUtil {
    companion object {
        /**
         * RestAdapterを取得します。
         *
         * @return RestAdapter
         */
        private val restAdapter: MaBaasViewIncrementApi
            get() {
                // This runs on every read of restAdapter, because it is a computed getter, so each
                // read builds a new Gson, Retrofit and API proxy. Lenient Gson accepts loosely
                // formed JSON that the strict parser rejects.
                val gson = GsonBuilder().setLenient().create()

                // Retrofit requires the base URL to end in a slash, which is why one is appended.
                // The endpoint path "/platformapi" starts with a slash, so it resolves against the
                // host root and drops any path that is part of the domain.
                return Retrofit.Builder()
                    .client(HttpClientUtil.okHttpClient)
                    .baseUrl("${ModuleSettingManager.MA_BAAS_API_DOMAIN}/")
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(MaBaasViewIncrementApi::class.java)
            }

        /**
         * ローカルインビュー加算処理を実行します。
         *
         * @param benefitId       お得ID
         * @param benefitType     お得タイプ
         * @param shopId          配置店舗ID
         * @param transitionType  遷移タイプ
         * @param windowId        ウィンドウID
         * @param userAgent       HTTPリクエストヘッダのUser-Agent
         * @return Single<MaBaasApiBaseResult>
         */
        fun execBenefitViewInc(
            benefitId: String,
            benefitType: String?,
            shopId: String?,
            transitionType: String?,
            windowId: String,
            userAgent: String
        ): Single<MaBaasApiBaseResult> {
            // The getter is read once here, so this call uses a single newly built proxy.
            val restAdapter = restAdapter
            val osVersion = Build.VERSION.RELEASE
            val maShopAccountAppId = ModuleSettingManager.SHOP_ACCOUNT_APP_ID
            val appLocale = Locale.getDefault().toString()
            // Falls back to an empty string if createDigest returns null, because the check-code
            // field is non-null.
            val checkCode = CreateMd5.createDigest("imanaraimei_disable_device") ?: ""
            // Sent as currently stored. If it is empty, the response action below stores the ID
            // that the server returns.
            val installId = PreferencesManager.getInstallId()

            // Arguments follow the interface's parameter order. The user token is sent as null,
            // and the manage code comes from a member-attribute preference. subscribeOn(newThread)
            // starts a fresh thread for each subscription, and doOnSuccess runs on the main thread
            // because it comes after observeOn.
            return restAdapter
                .benefitViewInc(
                    MaBaasViewIncrementApi.ACT_BENEFIT_VIEW_INC,
                    userAgent,
                    "2",
                    osVersion,
                    null,
                    "imei_disable_device",
                    maShopAccountAppId,
                    "1.12.0",
                    appLocale,
                    checkCode,
                    windowId,
                    installId,
                    benefitId,
                    benefitType,
                    PreferencesManager.getMemberAttributeValue("attribute_manage_code"),
                    shopId,
                    transitionType
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(MABaasApiCommonResponseAction())
        }

        /**
         * Shared success step for view-increment responses, run before the subscriber's own
         * handler.
         */
        class MABaasApiCommonResponseAction : Consumer<MaBaasApiBaseResult> {
            override fun accept(maBaasApiBaseResult: MaBaasApiBaseResult) {
                if (maBaasApiBaseResult != null) {
                    // Only a status equal to "ok" is acted on. Any other status, including null,
                    // does nothing.
                    if ("ok" == maBaasApiBaseResult.status) {
                        LogUtil.d("MABaasApiCommonResponseAction call: " + maBaasApiBaseResult.javaClass.name)

                        // プライマリキーの格納
                        if (TextUtils.isEmpty(PreferencesManager.getInstallId())
                            && !TextUtils.isEmpty(maBaasApiBaseResult.installId)
                        ) {
                            // Stored only when no install ID exists yet, so an existing ID is
                            // never overwritten. An empty ID in the response is ignored.
                            PreferencesManager.setInstallId(maBaasApiBaseResult.installId)
                        }
                    }
                }
            }
        }
    }
}
