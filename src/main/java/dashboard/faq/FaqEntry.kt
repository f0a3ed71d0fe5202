/*
 * Parcelable FAQ item holding string resource ids for a question and its answer, plus whether it
 * is expanded. writeToParcel writes the three values as ints, and CREATOR reads them back in the
 * same order.
 */
package dashboard.faq

import android.os.Parcel
import android.os.Parcelable

data class FaqEntry(
    val questionResId: Int,
    val answerResId: Int,
    val isExpanded: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questionResId)
        dest.writeInt(answerResId)
        // The flag is stored as 1 or 0. On read, any nonzero value becomes true.
        dest.writeInt(if (isExpanded) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaqEntry> = object : Parcelable.Creator<FaqEntry> {
            override fun createFromParcel(parcel: Parcel): FaqEntry = FaqEntry(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
            override fun newArray(size: Int): Array<FaqEntry?> = arrayOfNulls(size)
        }
    }
}
