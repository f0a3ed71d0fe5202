/*
 * Holds one media entry's uri and pixel size and parcels them as a string followed by two ints,
 * read back in the same order.
 */
package app.event2

import android.os.Parcel
import android.os.Parcelable

data class MediaItem(
    val uri: String,
    val width: Int,
    val height: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem {
            val uri = parcel.readString()!!
            val width = parcel.readInt()
            val height = parcel.readInt()
            return MediaItem(uri, width, height)
        }

        override fun newArray(size: Int): Array<MediaItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * EventItem calls this inline for each of its items, so these three fields sit inside the
     * event's parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
        dest.writeInt(width)
        dest.writeInt(height)
    }
}
