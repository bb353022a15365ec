/*
 * Defines two check-point image kinds, each with an integer code, which travel through Android
 * parcels by constant name and can be looked up from their code with a fallback default.
 */
package com.seldedex.ma2.stamp

import android.os.Parcel
import android.os.Parcelable

enum class CheckPointImageType(internal val typeValue: Int) : Parcelable {
    BEFORE_CHECKIN(1),
    AFTER_CHECKIN(2);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the constant name rather than typeValue, so renaming a constant stops parcels
        // written with the old name from being read back.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<CheckPointImageType> {
        override fun createFromParcel(parcel: Parcel): CheckPointImageType {
            // A null string fails at !!, and a name that matches no constant makes valueOf throw.
            return CheckPointImageType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CheckPointImageType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckPointImageType> = Creator()

        fun fromTypeValue(
            typeValue: Int,
            defaultValue: CheckPointImageType = CheckPointImageType.BEFORE_CHECKIN
        ): CheckPointImageType {

            // For example, 2 gives AFTER_CHECKIN, while an unmatched code such as 5 returns
            // defaultValue, which is BEFORE_CHECKIN unless the caller passes another.
            return values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
        }
    }
}
