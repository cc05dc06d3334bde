/*
 * Parcelable.Creator that rebuilds a BucketInfo through its Parcel constructor; newArray returns a
 * null-filled array of the given size.
 */
package app.media

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.homemode.entity.photo.BucketInfo

class BucketInfoCreator : Parcelable.Creator<BucketInfo> {
    override fun createFromParcel(parcel: Parcel): BucketInfo = BucketInfo(parcel)

    override fun newArray(size: Int): Array<BucketInfo?> = arrayOfNulls(size)
}
