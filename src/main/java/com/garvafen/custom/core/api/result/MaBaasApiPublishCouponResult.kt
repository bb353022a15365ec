package com.garvafen.custom.core.api.result

import com.lv.imanara.core.maapi.result.MaBaasApiBaseXmlResult

/**
 * クーポン発行API（XML形式）
 *
 */
class MaBaasApiPublishCouponResult : MaBaasApiBaseXmlResult()
