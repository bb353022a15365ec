/*
 * Checks strings against character-class patterns and validates postcode, phone number and mail
 * input, returning a list of typed error objects that carry messages. The three field checks share
 * one flow: an empty or null value returns a single empty error at once, and otherwise each later
 * check runs on its own and appends its own error, so one value can yield several errors. A
 * non-null message argument replaces the matching string resource, and each resource is read from
 * the context only when its error is actually added. Every predicate returns false for null
 * instead of throwing.
 */
package com.seldedex.fulton.validation

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import com.seldedex.fulton.validation.error.FultonValidationError
import com.seldedex.fulton.validation.error.FultonValidationErrorCharType
import com.seldedex.fulton.validation.error.FultonValidationErrorEmpty
import com.seldedex.fulton.validation.error.FultonValidationErrorFormat
import com.seldedex.fulton.validation.error.FultonValidationErrorMailFullAtSign
import com.seldedex.fulton.validation.error.FultonValidationErrorMailInputSpace
import com.seldedex.fultontest.R

open class FultonBaseValidator(protected val context: Context) {

    fun isAlphabet(value: String?): Boolean {
        return value != null && value.matches(Constants.PATTERN_ALPHABET.toRegex())
    }

    fun isDigit(value: String?): Boolean {
        return value != null && value.matches(Constants.PATTERN_DIGIT.toRegex())
    }

    fun isHalfWidthKana(value: String?): Boolean {
        return value != null && value.matches(Constants.PATTERN_HALF_KANA.toRegex())
    }

    fun isFullWidthKana(value: String?): Boolean {
        return value != null && value.matches(Constants.PATTERN_FULL_KANA.toRegex())
    }

    fun isHalfWidthChar(value: String?): Boolean {
        return value != null && value.matches(Constants.PATTERN_HALF.toRegex())
    }

    /**
     * Returns true only if each non-surrogate char encodes to more than one UTF-8 byte and is not
     * half-width kana. For example, "ａｂ" passes, while "ａb" fails on 'b'. A string made only of
     * surrogate pairs returns true.
     */
    fun isFullWidthChar(value: String?): Boolean {
        if (TextUtils.isEmpty(value))
            return false

        for (item in value!!.toCharArray()) {
            // A surrogate half belongs to a character outside the basic plane, which is neither
            // ASCII nor half-width kana.
            if (item.isSurrogate())
                continue
            val ch = item.toString()
            // In UTF-8, a single byte means an ASCII char, so any ASCII char makes the whole
            // string fail.
            if (ch.toByteArray().size == 1) {
                return false
            } else if (isHalfWidthKana(ch)) {
                return false
            }
        }
        return true
    }

    /**
     * An empty list means the value is exactly POSTCODE_LENGTH ASCII digits.
     */
    open fun postcode(
        value: String?,
        errEmpty: String? = null,
        errCharType: String? = null,
        errFormat: String? = null
    ): List<FultonValidationError> {
        val errorList = mutableListOf<FultonValidationError>()
        var errEmptyMessage = errEmpty
        var errCharTypeMessage = errCharType
        var errFormatMessage = errFormat

        // Returning early keeps an empty value from also getting char-type and length errors.
        if (TextUtils.isEmpty(value)) {
            if (errEmptyMessage == null)
                errEmptyMessage =
                    context.getString(R.string.fulton_error_postcode_empty)
            errorList.add(FultonValidationErrorEmpty(errEmptyMessage))
            return errorList
        }

        // The PATTERN_DIGIT check accepts only ASCII 0-9, so full-width digits also fail it.
        if (!isDigit(value)) {
            if (errCharTypeMessage == null)
                errCharTypeMessage =
                    context.getString(R.string.fulton_error_postcode_digit)
            errorList.add(FultonValidationErrorCharType(errCharTypeMessage))
        }

        // The length is checked even after a digit failure. "12-3456" has seven chars and gets
        // only the char-type error, while "123" gets only the format error.
        if (value?.length != Constants.POSTCODE_LENGTH) {
            if (errFormatMessage == null)
                errFormatMessage =
                    context.getString(R.string.fulton_error_postcode_format)
            errorList.add(FultonValidationErrorFormat(errFormatMessage))
        }
        return errorList
    }

    open fun phoneNumber(
        value: String?,
        errEmpty: String? = null,
        errCharType: String? = null,
        errFormat: String? = null
    ): List<FultonValidationError> {
        val errorList = mutableListOf<FultonValidationError>()
        var errEmptyMessage = errEmpty
        var errCharTypeMessage = errCharType
        var errFormatMessage = errFormat

        if (TextUtils.isEmpty(value)) {
            if (errEmptyMessage == null)
                errEmptyMessage =
                    context.getString(R.string.fulton_error_phone_number_empty)
            errorList.add(FultonValidationErrorEmpty(errEmptyMessage))
            return errorList
        }

        if (!isDigit(value)) {
            if (errCharTypeMessage == null)
                errCharTypeMessage =
                    context.getString(R.string.fulton_error_phone_number_digit)
            errorList.add(FultonValidationErrorCharType(errCharTypeMessage))
        }

        // This check runs whether or not the digit check failed. Patterns.PHONE allows separators
        // such as hyphens, so a hyphenated number can pass here yet still get the char-type error.
        if (value != null && !Patterns.PHONE.matcher(value).matches()) {
            if (errFormatMessage == null)
                errFormatMessage =
                    context.getString(R.string.fulton_error_phone_number_format)
            errorList.add(FultonValidationErrorFormat(errFormatMessage))
        }
        return errorList
    }

    open fun mail(
        value: String?,
        errEmpty: String? = null,
        errFullWidthAtSign: String? = null,
        errSpace: String? = null,
        errFormat: String? = null
    ): List<FultonValidationError> {
        val errorList = mutableListOf<FultonValidationError>()

        var errEmptyMessage = errEmpty
        var errFullWidthAtSignMessage = errFullWidthAtSign
        var errSpaceMessage = errSpace
        var errFormatMessage = errFormat

        if (TextUtils.isEmpty(value)) {
            if (errEmptyMessage == null)
                errEmptyMessage = context.getString(R.string.fulton_error_mail_empty)
            errorList.add(FultonValidationErrorEmpty(errEmptyMessage))
            return errorList
        }

        // The three mail checks are independent. For example, "a＠b" collects both the full-width
        // at sign error and the format error, because it has no ASCII at sign.
        if (value?.contains("＠".toRegex()) == true) {
            if (errFullWidthAtSignMessage == null)
                errFullWidthAtSignMessage =
                    context.getString(R.string.fulton_error_mail_input_full_at_sign)
            errorList.add(FultonValidationErrorMailFullAtSign(errFullWidthAtSignMessage))
        }

        // The class holds both the ASCII space and the ideographic full-width space.
        if (value?.contains("[ 　]".toRegex()) == true) {
            if (errSpaceMessage == null)
                errSpaceMessage = context.getString(R.string.fulton_error_mail_input_space)
            errorList.add(FultonValidationErrorMailInputSpace(errSpaceMessage))
        }

        // If the value holds a space, this check adds a format error next to the space error.
        if (value != null && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            if (errFormatMessage == null)
                errFormatMessage = context.getString(R.string.fulton_error_mail_format)
            errorList.add(FultonValidationErrorFormat(errFormatMessage))
        }
        return errorList
    }
}
