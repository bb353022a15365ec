package com.seldedex.ma2.core

/**
 * Error codes of the API servers' error bodies.
 */
enum class NautilusErrorCode(val value: Int) {
    UNKNOWN(-1),
    INVALID_PARAMETER(100),
    AUTHENTICATION_FAILED(101),
    NOT_FOUND(200),
    ALREADY_REGISTERED(201),
    LIMIT_EXCEEDED(202),
    OUT_OF_PERIOD(203),
    UNDER_MAINTENANCE(900),
    SERVER_ERROR(999);

    companion object {
        /** A code not listed gives [UNKNOWN]. */
        fun fromValue(value: Int): NautilusErrorCode = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
