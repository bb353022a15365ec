package com.seldedex.ma2.util.network

import retrofit2.HttpException

/** The fields every MA BaaS API request sends. */
interface MaBaasApiRequestInterface {
    val appVersion: String
    val appLocale: String
    val osVersion: String
    val shopAccountAppId: Int
    val cId: String?
    val pId: String?
    val deviceType: Int
}

/** The error body an MA BaaS API sends with a non-2xx status. */
interface MaBaasApiErrorResponse {
    val date: String
    val errorMessage: String
    val errorCode: Int
}

/**
 * A non-2xx answer of an MA BaaS API: with its parsed error body when there is one, otherwise
 * wrapping the HTTP exception.
 */
class MaBaasApiInvalidStatusCodeException private constructor(
    val errorResponse: MaBaasApiErrorResponse?,
    cause: Throwable?,
    message: String?
) : Exception(message, cause) {

    constructor(errorResponse: MaBaasApiErrorResponse) :
        this(errorResponse, null, "${errorResponse.errorCode}:${errorResponse.errorMessage}")

    constructor(exception: HttpException) : this(null, exception, exception.message())
}
