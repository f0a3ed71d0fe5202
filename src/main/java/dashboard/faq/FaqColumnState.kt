/*
 * Holds the FAQ entries and the optional id of the open one, and writes and reads them through an
 * Android Parcel so the state can be saved. writeToParcel writes the entry count, each entry, then
 * a presence flag and the id if there is one. CREATOR must read these in exactly the same order.
 */
package dashboard.faq

import android.os.Parcel
import android.os.Parcelable

internal data class FaqColumnState(
        val entries: List<FaqEntry>,
        val expandedEntryId: Int? = null
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entries.size)
        entries.forEach {
            it.writeToParcel(parcel, flags)
        }
        // A Parcel int cannot be null, so a flag of 1 is followed by the id, and a flag of 0
        // stands for null.
        expandedEntryId.also { item ->
            item?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: run {
                parcel.writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FaqColumnState> {
        override fun createFromParcel(parcel: Parcel): FaqColumnState {
            val totalEntries = parcel.readInt()
            val entries = mutableListOf<FaqEntry>().apply {
                repeat(totalEntries) {
                    this.add(FaqEntry.CREATOR.createFromParcel(parcel))
                }
            }
            var expandedEntryId: Int? = null

            // For example, the ints 1 then 4 give an expandedEntryId of 4, and a single 0 leaves
            // it null.
            parcel.readInt().let {hasNext ->
                if (hasNext != 0) {
                    expandedEntryId = parcel.readInt()
                }
            }

            return FaqColumnState(entries, expandedEntryId)
        }

        override fun newArray(size: Int): Array<FaqColumnState?> {
            return arrayOfNulls(size)
        }
    }
}
