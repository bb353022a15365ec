/*
 * Defines the icon-and-title rows of the guide screen; each entry pairs a drawable with a string
 * resource, and the adapter binds both to a cell. Declaration order is not display order, because
 * GuideFragment.getGuideListItem picks and orders the entries.
 */
package custom.guide

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.seldedex.ma2.R

// リストItemはこのenumが実装する
enum class GuideListIconItem(@DrawableRes val iconRes: Int, @StringRes override val titleRes: Int) : GuideTextItem {
    /**
     * Only the resources are stored here; what a tap does is decided in GuideFragment's click
     * handler.
     */
    APP_FEATURE(R.drawable.ico_appfeature, R.string.guide_app_feature),
    HOW_TO(R.drawable.ico_howto, R.string.guide_howto),
    PASSPORT_USAGE_GUIDE(R.drawable.ico_passport_1, R.string.guide_passport_usage_guide),
    PASSPORT_TERMS(R.drawable.ico_passport_2, R.string.guide_passport_terms),
    FAQ(R.drawable.ico_qa, R.string.guide_faq),
    TERMS_OF_USE(R.drawable.ico_rules, R.string.guide_terms_of_use),
    PRIVACY_POLICY(R.drawable.ico_personal_data, R.string.guide_privacy_policy),
    /**
     * Declared after PRIVACY_POLICY but shown before TERMS_OF_USE on screen.
     */
    MAIL_NOT_RECEIVED(R.drawable.ico_trouble, R.string.guide_mail_not_received),
    PUSH_NOTIFICATION_SETTING(R.drawable.ico_notification, R.string.guide_push_notification_setting),
    REREGISTRATION_PASSWORD(R.drawable.ico_password, R.string.guide_reregistration_password),
    WITHDRAWAL_REQUEST(R.drawable.ico_withdrawal, R.string.guide_withdrawal_request),
    RECRUITMENT(R.drawable.ico_recruitment, R.string.guide_recruitment),
    COMPANY_INFO(R.drawable.ico_company, R.string.guide_company_info),
    PHOTO_MEMO(R.drawable.ico_memo, R.string.guide_photo_memo),
    QR_READER(R.drawable.ico_qr, R.string.guide_qr_reader)
}
