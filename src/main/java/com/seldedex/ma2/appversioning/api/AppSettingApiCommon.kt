package com.seldedex.ma2.appversioning.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/** The fields every app-setting API request sends. */
interface AppSettingApiCommonRequest : MaBaasApiRequestInterface

/** The fields every app-setting API answer holds. */
interface AppSettingApiCommonNormalResponse {
    val date: String
    val pId: String
}
