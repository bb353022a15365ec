package com.seldedex.ma2.stamp.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * スタンプAPIの共通リクエストパラメータ
 */
interface StampApiCommonRequest : MaBaasApiRequestInterface
