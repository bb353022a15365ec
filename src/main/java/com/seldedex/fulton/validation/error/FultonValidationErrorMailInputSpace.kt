package com.seldedex.fulton.validation.error

/**
 *  メールアドレスに空白のエラー
 *
 *  @property errorMessage エラー文
 */
class FultonValidationErrorMailInputSpace(
    errorMessage: String
) : FultonValidationError(errorMessage)
