/*
 * Holds a photo bucket's id, name and type. Gson reads it under any of several accepted field
 * names, and the object travels between components as a Parcel.
 */
package com.samsung.android.homemode.entity.photo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.media.BucketInfoCreator
import com.google.gson.annotations.SerializedName

@Keep
data class BucketInfo(
    @SerializedName(value = "bucketId", alternate = ["a", "mBucketId"]) val bucketId: String,
    @SerializedName(value = "bucketName", alternate = ["b", "mBucketName"]) val bucketName: String,
    @SerializedName(value = "bucketType", alternate = ["c", "mBucketType"]) val bucketType: Int
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them. A null string becomes empty.
     */
    constructor(parcel: Parcel) : this(parcel.readString()?:"", parcel.readString()?:"", parcel.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bucketId)
        parcel.writeString(bucketName)
        parcel.writeInt(bucketType)
    }

    companion object {
        /**
         * Exposed as a static field so the Parcel framework can find it by name.
         */
        @JvmField
        val CREATOR = BucketInfoCreator()
    }
}
