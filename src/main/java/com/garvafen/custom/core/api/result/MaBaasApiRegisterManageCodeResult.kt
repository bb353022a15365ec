package com.garvafen.custom.core.api.result

import com.lv.imanara.core.maapi.result.MaBaasApiBaseXmlResult

/**
 * 管理コード登録API結果
 *
 */
class MaBaasApiRegisterManageCodeResult : MaBaasApiBaseXmlResult()
