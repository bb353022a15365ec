package com.seldedex.fulton.validation.error

/**
 *  入力チェックのエラー
 *
 *  @property errorMessage エラー文
 */
open class FultonValidationError(
    val errorMessage: String
)
