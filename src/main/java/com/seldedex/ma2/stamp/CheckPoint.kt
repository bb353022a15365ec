/*
 * Makes check points and their images parcelable by hand. createFromParcel must read the fields in
 * exactly the order writeToParcel writes them, so a field added to one must be added at the same
 * place in the other. The nullable coordinates and the check-in flag go through writeValue and
 * readValue, which can carry null.
 */
package com.seldedex.ma2.stamp

import android.os.Parcel
import android.os.Parcelable

/**
 * スタンプラリーのチェックポイント(スポット)
 *
 * @property checkInResult チェックイン済みならtrue
 */
data class CheckPoint(
    val spotId: Int,
    val checkPointName: String,
    val latitude: Double?,
    val longitude: Double?,
    val checkInResult: Boolean?,
    val checkPointImageList: List<CheckPointImage>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(spotId)
        out.writeString(checkPointName)
        // writeValue records the type along with the value, so a null latitude comes back as null
        // rather than 0.
        out.writeValue(latitude)
        out.writeValue(longitude)
        out.writeValue(checkInResult)
        out.writeTypedList(checkPointImageList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckPoint> = object : Parcelable.Creator<CheckPoint> {
            override fun createFromParcel(parcel: Parcel): CheckPoint {
                val loader = CheckPoint::class.java.classLoader
                // readString and createTypedArrayList can return null; the name then becomes empty
                // and the image list empty.
                return CheckPoint(
                    spotId = parcel.readInt(),
                    checkPointName = parcel.readString().orEmpty(),
                    latitude = parcel.readValue(loader) as Double?,
                    longitude = parcel.readValue(loader) as Double?,
                    checkInResult = parcel.readValue(loader) as Boolean?,
                    checkPointImageList = parcel.createTypedArrayList(CheckPointImage.CREATOR).orEmpty()
                )
            }

            override fun newArray(size: Int): Array<CheckPoint?> = arrayOfNulls(size)
        }
    }
}

/**
 * チェックポイント画像
 */
data class CheckPointImage(
    val imageUrl: String?,
    val imageType: CheckPointImageType
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageUrl)
        // The image type writes itself, so its CREATOR must read it back at this same position.
        imageType.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckPointImage> = object : Parcelable.Creator<CheckPointImage> {
            override fun createFromParcel(parcel: Parcel): CheckPointImage =
                CheckPointImage(parcel.readString(), CheckPointImageType.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<CheckPointImage?> = arrayOfNulls(size)
        }
    }
}
