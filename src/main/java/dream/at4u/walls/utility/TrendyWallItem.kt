/*
 * A Parcelable wallpaper record that can travel in intent extras. Its three strings are written
 * and read in one fixed order.
 */
package dream.at4u.walls.utility

import android.os.Parcel
import android.os.Parcelable

/**
 * One wallpaper as the server lists it; collections holds its category name.
 */
data class TrendyWallItem(
    val name: String,
    val url: String,
    val collections: String
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(collections)
    }

    companion object CREATOR: Parcelable.Creator<TrendyWallItem> {
        /**
         * Reads must follow the order of writeToParcel exactly; a null string read back throws
         * here.
         */
        override fun createFromParcel(source: Parcel) =
            TrendyWallItem(source.readString()!!, source.readString()!!, source.readString()!!)

        override fun newArray(size: Int): Array<TrendyWallItem?> = arrayOfNulls(size)
    }
}
