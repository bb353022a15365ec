package com.seldedex.fulton.validation.error

/**
 *  メールアドレスに全角＠のエラー
 *
 *  @property errorMessage エラー文
 */
class FultonValidationErrorMailFullAtSign(
    errorMessage: String
) : FultonValidationError(errorMessage)
