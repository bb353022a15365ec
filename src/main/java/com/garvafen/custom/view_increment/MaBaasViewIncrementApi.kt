package com.garvafen.custom.view_increment

import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface MaBaasViewIncrementApi {
    /**
     * ローカルインビュー加算処理
     *
     * @param act ACT
     * @param userAgent HTTPリクエストヘッダのUser-Agent
     * @param nPlatform モジュール利用のプラットフォーム（アンドロイド）
     * @param aOsVersion Android OSバージョン
     * @param aUserToken ユーザートークン
     * @param aCareerUid キャリアUID
     * @param aShopAccountAppId ショップアカウントアプリID
     * @param aAppVersion アプリバージョン
     * @param aAppLocale アプリのロケールID
     * @param aCheckCode チェックコード
     * @param aWindowId ウィンドウID
     * @param aInstallId プライマリキー
     * @param nBenefitId お得ID
     * @param nBenefitType お得タイプ
     * @param aManageCode 管理コード
     * @param aShopId 配置店舗ID
     * @param nTransitionType 遷移タイプ
     */
    @POST("/platformapi")
    @FormUrlEncoded
    fun benefitViewInc(
        @Field("act") act: String,
        @Header("User-Agent") userAgent: String,
        @Field("n_platform") nPlatform: String,
        @Field("a_os_version") aOsVersion: String,
        @Field("a_user_token") aUserToken: String?,
        @Field("a_career_uid") aCareerUid: String,
        @Field("a_shop_account_app_id") aShopAccountAppId: String,
        @Field("a_app_version") aAppVersion: String,
        @Field("a_app_locale") aAppLocale: String,
        @Field("a_check_code") aCheckCode: String,
        @Field("a_window_id") aWindowId: String,
        @Field("a_install_id") aInstallId: String,
        @Field("n_benefit_id[]") nBenefitId: String,
        @Field("n_benefit_type") nBenefitType: String?,
        @Field("a_manage_code") aManageCode: String?,
        @Field("a_shop_id") aShopId: String?,
        @Field("n_transition_type") nTransitionType: String?
    ) : Single<MaBaasApiBaseResult>

    /**
     * This value goes in the "act" field and selects this action on the shared endpoint.
     */
    companion object {
        /** ACT_ローカルインビュー加算  */
        const val ACT_BENEFIT_VIEW_INC = "benefit_view_inc"
    }
}
