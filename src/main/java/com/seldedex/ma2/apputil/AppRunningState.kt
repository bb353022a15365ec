package com.seldedex.ma2.apputil

/**
 * How far the user has come through onboarding; stored by [AppSettings.runningState] as its
 * [progressValue]. Nothing stored means a first start.
 */
enum class AppRunningState(val progressValue: String) {
    INITIAL_LAUNCH("initial_launch"),
    INTRODUCTION_SHOWING("introduction_showing"),
    TERMS_OF_USE_SHOWING("terms_of_use_showing"),
    MEMBER_REGISTRATION_SHOWING("member_registration_showing"),
    VERSION_UP("version_up"),
    CUSTOM_INITIAL_ENTRY_1("custom_initial_entry_1"),
    CUSTOM_INITIAL_ENTRY_2("custom_initial_entry_2"),
    CUSTOM_VERSION_UP_ENTRY_1("custom_version_up_entry_1"),
    CUSTOM_VERSION_UP_ENTRY_2("custom_version_up_entry_2"),
    NORMAL_LAUNCH("normal_launch");

    companion object {
        /** An unknown or missing value is a first start. */
        fun fromProgressValue(progressValue: String?): AppRunningState =
            values().firstOrNull { it.progressValue == progressValue } ?: INITIAL_LAUNCH
    }
}
