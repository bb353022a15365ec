/*
 * Parses a "major.minor.patch" string into three integers and compares versions down to a chosen
 * part; applicationVersion builds a new instance on every access.
 */
package com.lv.imanara.core.base.logic

import kotlin.text.Regex

class MAVersion(versionName: String) {

    companion object {
        val regex get() = Regex("""^([0-9]+)\.([0-9]+)\.([0-9]+)""")

        @JvmStatic
        val applicationVersion get() = MAVersion("1.12.0")
    }

    enum class ComparisonFrom {
        PATCH,
        MINOR,
        MAJOR
    }

    private val major: Int
    private val minor: Int
    private val patch: Int

    /**
     * versionName must consist of exactly three dot-separated digit runs, such as "1.12.0";
     * anything else, such as "1.12", makes matchEntire return null, and then !! throws.
     */
    init {
        val match = regex.matchEntire(versionName)!!
        if (match.groups.size == 4) {
            major = match.groups[1]?.value?.toInt() ?: 0
            minor = match.groups[2]?.value?.toInt() ?: 0
            patch = match.groups[3]?.value?.toInt() ?: 0
        } else {
            major = 0
            minor = 0
            patch = 0
        }
    }

    /**
     * The check is strict and stops at the chosen part: with MINOR, 1.13.0 is newer than 1.12.9,
     * but 1.12.5 is not newer than 1.12.0, and equal versions give false.
     */
    fun isNewerThan(other: MAVersion, comparisonFrom: ComparisonFrom) = when (comparisonFrom) {
        ComparisonFrom.PATCH -> if (major == other.major && minor == other.minor) {
            patch > other.patch
        } else if (major == other.major) {
            minor > other.minor
        } else {
            major > other.major
        }
        ComparisonFrom.MINOR -> if (major == other.major) {
            minor > other.minor
        } else {
            major > other.major
        }
        ComparisonFrom.MAJOR -> major > other.major
    }


}
