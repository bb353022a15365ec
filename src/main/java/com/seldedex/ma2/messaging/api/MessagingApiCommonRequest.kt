package com.seldedex.ma2.messaging.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * アプリ内メッセージAPIの共通リクエストパラメータ
 */
internal interface MessagingApiCommonRequest : MaBaasApiRequestInterface
