/*
 * Shared API response shape: required status and date, plus nullable install, error and token
 * fields.
 */
package com.lv.imanara.core.maapi.result

interface MaBaasApiBaseResult {
    val status: String
    val date: String
    val installId: String?
    val errorCode: String?
    val errorMsg: String?
    val tokenResult: String?
}
