/*
 * Keeps the launch URI's host and three query parameters in process-wide state so that a later
 * screen can turn them into a web page address. saveParams must run first. isNeedLaunchWebView
 * then tells whether either target page applies, and getCustomerInfoUrl or
 * getNewMemberRegistrationUrl builds the address and clears every stored value. Because each
 * builder clears the state, only the first successful builder call after a saveParams returns a
 * URL.
 */
package custom.model

import android.net.Uri
import custom.GarvaFenConst

object SchemeParamHolder {

    private const val SCHEME_COMMAND_ANSHINPASS = "anshinpass"

    private var bootUri = Uri.EMPTY
    private var schemeCommand: String = ""

    private const val PARAM_KEY_SIMPLE_MODE = "simple_mode"
    private const val PARAM_KEY_ML = "ml"
    private const val PARAM_KEY_DT = "dt"

    private var paramSimpleMode: String = ""
    private var paramMl: String = ""
    private var paramDt: String = ""

    fun saveParams(uri: Uri) {
        // A URI without a host leaves every value stored by the previous call in place.
        val host = uri.host ?: return

        bootUri = uri
        val sc = "$host:${uri.path?.replace("/", "")}".split(":")
        schemeCommand = if (sc.lastIndex >= 0) sc[0] else ""

        // Missing query parameters are stored as empty strings, and the builders still append them
        // as empty values.
        paramSimpleMode = uri.getQueryParameter(PARAM_KEY_SIMPLE_MODE) ?: ""
        paramMl = uri.getQueryParameter(PARAM_KEY_ML) ?: ""
        paramDt = uri.getQueryParameter(PARAM_KEY_DT) ?: ""
    }

    private fun clearParams() {
        bootUri = Uri.EMPTY
        schemeCommand = ""

        paramSimpleMode = ""
        paramMl = ""
        paramDt = ""
    }

    fun isNeedLaunchWebView(): Boolean =
        isNeedTransInputCustomerInfoPage() || isNeedTransNewMemberRegistrationPage()

    private fun isAnshinPassCommand(): Boolean =
        schemeCommand == SCHEME_COMMAND_ANSHINPASS

    /**
     * Only the exact lowercase text "true" counts, so "TRUE" or "1" do not.
     */
    private fun isNeedTransInputCustomerInfoPage(): Boolean =
        paramSimpleMode == "true"

    fun getCustomerInfoUrl(): String? {
        return if (isNeedTransInputCustomerInfoPage()) {
            // With simple_mode=true, ml=a and dt=b saved, the base URL gets simple_mode=true, ml=a
            // and dt=b appended as query parameters in that order.
            Uri.parse(GarvaFenConst.CUSTOMER_INFORMATION_URL).run {
                buildUpon()
                    .appendQueryParameter(PARAM_KEY_SIMPLE_MODE, paramSimpleMode)
                    .appendQueryParameter(PARAM_KEY_ML, paramMl)
                    .appendQueryParameter(PARAM_KEY_DT, paramDt)
                    .build()
            }.toString().also {
                // Clearing after the string is built means a second call, or a call to
                // getNewMemberRegistrationUrl, returns null until saveParams runs again.
                clearParams()
            }
        } else {
            null
        }
    }

    private fun isNeedTransNewMemberRegistrationPage(): Boolean =
        isAnshinPassCommand()

    fun getNewMemberRegistrationUrl(): String? {
        return if (isNeedTransNewMemberRegistrationPage()) {
            Uri.parse(GarvaFenConst.NEW_MEMBER_REGISTRATION_URL).run {
                buildUpon()
                    .appendQueryParameter(PARAM_KEY_SIMPLE_MODE, paramSimpleMode)
                    .appendQueryParameter(PARAM_KEY_ML, paramMl)
                    .appendQueryParameter(PARAM_KEY_DT, paramDt)
                    .build()
            }.toString().also {
                clearParams()
            }
        } else {
            null
        }
    }
}
