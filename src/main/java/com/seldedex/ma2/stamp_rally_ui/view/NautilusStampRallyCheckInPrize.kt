/*
 * Carries one auto-exchanged prize's id, title and image URL as a Parcelable, so a list of them
 * can travel in dialog arguments.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Parcel
import android.os.Parcelable

/**
 * チェックインで獲得した景品の表示用データ (ダイアログの引数に渡す)
 */
internal data class NautilusStampRallyCheckInPrize(
    val prizeId: Int?,
    val prizeTitle: String?,
    val imageUrl: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeValue keeps a null id distinguishable. The reader must take id, title and URL in
        // this same order.
        out.writeValue(prizeId)
        out.writeString(prizeTitle)
        out.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NautilusStampRallyCheckInPrize> = object : Parcelable.Creator<NautilusStampRallyCheckInPrize> {
            override fun createFromParcel(parcel: Parcel) = NautilusStampRallyCheckInPrize(
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readString()
            )

            // Array slots start null, as Parcelable arrays allow.
            override fun newArray(size: Int): Array<NautilusStampRallyCheckInPrize?> = arrayOfNulls(size)
        }
    }
}
