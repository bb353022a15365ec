package com.seldedex.fulton.validation.error

/**
 *  メールアドレス、電話番号、郵便番号などの形式のエラー
 *
 *  @property errorMessage エラー文
 */
class FultonValidationErrorFormat(
    errorMessage: String
) : FultonValidationError(errorMessage)
