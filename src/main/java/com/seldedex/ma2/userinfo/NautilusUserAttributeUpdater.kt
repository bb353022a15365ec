/*
 * Collects edits to a loaded member attribute set and turns them into an upload, as a chain of
 * setter calls. Each setter or remover changes its working copy and records a field name in
 * updated. build compares the working copy with the loaded attributes and, only when a value
 * differs, attaches the recorded names, which NautilusUserInfo turns into its isUpdated flags.
 */
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.util.geo.NautilusPrefectureCode

/** Changes to [attribute]; [build] gives the attributes to upload, or null when nothing changed. */
class NautilusUserAttributeUpdater(private val attribute: NautilusUserAttribute) {

    private var birthday = attribute.birthday
    private var gender = attribute.gender
    private var prefecture = attribute.prefecture
    private val options = attribute.options.toMutableMap()
    private val updated = mutableSetOf<String>()

    fun setBirthday(birthday: NautilusZonedDateTime) = apply {
        // Stored reformatted with the yyyy/MM/dd pattern, the form NautilusUserAttribute keeps
        // birthdays in.
        this.birthday = DatetimeUtil.changeFormat(birthday.dateTimeString, null, "yyyy/MM/dd")
        updated += BIRTHDAY
    }

    fun removeBirthday() = apply { birthday = null; updated += BIRTHDAY }

    fun setGender(gender: NautilusUserGenderType) = apply { this.gender = gender; updated += GENDER }

    fun removeGender() = apply { gender = null; updated += GENDER }

    fun setPrefecture(prefecture: NautilusPrefectureCode) = apply { this.prefecture = prefecture; updated += PREFECTURE }

    fun removePrefecture() = apply { prefecture = null; updated += PREFECTURE }

    /**
     * All option keys share the single OPTION name, so changing any key marks the whole option
     * group as updated.
     */
    fun setOption(key: NautilusUserOptionalAttributeKey, value: String) = apply { options[key] = value; updated += OPTION }

    fun removeOption(key: NautilusUserOptionalAttributeKey) = apply { options.remove(key); updated += OPTION }

    /** Null when no value differs from the loaded attributes. */
    fun build(): NautilusUserAttribute? {
        val result = NautilusUserAttribute(birthday, gender, prefecture, options.toMap())
        // The loaded updated set is cleared so only values are compared; e.g. setting the gender
        // to its current value records GENDER but build still returns null.
        if (result == attribute.copy(updated = emptySet())) return null
        return result.copy(updated = updated.toSet())
    }

    internal companion object {
        const val BIRTHDAY = "birthday"
        const val GENDER = "gender"
        const val PREFECTURE = "prefecture"
        const val OPTION = "opt"
    }
}
