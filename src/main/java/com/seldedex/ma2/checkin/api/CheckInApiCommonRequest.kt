package com.seldedex.ma2.checkin.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * チェックインAPIの共通リクエストパラメータ の各フィールド.
 */
internal interface CheckInApiCommonRequest : MaBaasApiRequestInterface
