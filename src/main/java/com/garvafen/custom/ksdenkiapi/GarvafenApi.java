package com.garvafen.custom.ksdenkiapi;

import com.garvafen.custom.ksdenkiapi.result.GarvafenApiEcidCheckResult;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * GARVAFEN API.
 */

public interface GarvafenApi {
    /** API接続タイムアウト(ミリ秒). */
    int CONNECT_TIMEOUT_VALUE = 20000;
    /** API結果取得タイムアウト(ミリ秒). */
    int CONNECT_DATA_GET_TIMEOUT_VALUE = 20000;
    /** 取得文字コード設定. */
    String STRING_CODE = "UTF-8";
    /** 暗証番号. */
    String NAME_ANPASS = "anpassNoCD";
    /** ECID. */
    String NAME_ECID = "ecID";
    /** トークンID. */
    String NAME_TOKEN_ID = "tokenID";
    /** ecidチェックAPI結果(成功). */
    String ECIDCHECK_RESULT_SUCCESS = "0";

    /**
     * ECIDチェックAPI.
     *
     * @param anpassKeyNo 暗証番号.
     * @param ecid ecid.
     * @param tokenId トークンID.
     * @param userAgent ユーザーエージェント.
     * @return API実行結果.
     */
    @FormUrlEncoded
    @POST("/services/api/appanpasscdapi.aspx")
    Observable<GarvafenApiEcidCheckResult> ecidCheck(@Field(NAME_ANPASS) String anpassKeyNo,
                                                    @Field(NAME_ECID) String ecid,
                                                    @Field(NAME_TOKEN_ID) String tokenId,
                                                    @Header("User-Agent") String userAgent);
}
