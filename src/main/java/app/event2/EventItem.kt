/*
 * Describes an event with its media and carries it across a Parcel. writeToParcel and
 * createFromParcel must keep the same field order. Media is written as a count followed by each
 * MediaItem, and the top-event flag is written as an int.
 */
package app.event2

import android.os.Parcel
import android.os.Parcelable

data class EventItem (
    val id: String,
    val title: String?,
    val startDate: Long,
    val endDate: Long,
    val size: Int,
    val coverUri: String,
    val mediaItems: List<MediaItem>,
    val isTopEvent: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<EventItem> {
        override fun createFromParcel(source: Parcel): EventItem {
            // The !! on id and coverUri throws if the parcel holds a null string there; only title
            // may be null.
            val id = source.readString()!!
            val title: String? = source.readString()
            val startDate = source.readLong()
            val endDate = source.readLong()
            val size = source.readInt()
            val coverUri = source.readString()!!
            // Reads the count written first, then that many MediaItems; a count of zero yields an
            // empty list.
            val mediaItems: List<MediaItem> = let {
                val number = source.readInt()
                val list: MutableList<MediaItem> = ArrayList(number)
                for (i in 0 until number) {
                    val item = MediaItem.CREATOR.createFromParcel(source)
                    list.add(item)
                }
                list
            }
            // Any non-zero int counts as true, matching the 1 or 0 written below.
            val isTopEvent = source.readInt() != 0
            return EventItem(id, title, startDate, endDate, size, coverUri, mediaItems, isTopEvent)
        }

        override fun newArray(size: Int): Array<out EventItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeLong(startDate)
        dest.writeLong(endDate)
        dest.writeInt(size)
        dest.writeString(coverUri)
        let {
            dest.writeInt(mediaItems.size)
            for (mediaItem in mediaItems) {
                mediaItem.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isTopEvent) 1 else 0)
    }
}
