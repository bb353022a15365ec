package com.seldedex.fulton.validation.error

/**
 *
 *  空欄エラー
 *
 *  @property errorMessage エラー文
 */
class FultonValidationErrorEmpty(
    errorMessage: String
) : FultonValidationError(errorMessage)
