/*
 * Push requests add a nullable stage and an integer API version.
 */
package com.seldedex.ma2.notification.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * プッシュサービスAPIの共通リクエストパラメータ
 */
interface PushServiceApiCommonRequest : MaBaasApiRequestInterface {
    val stage: String?
    val apiVersion: Int
}
