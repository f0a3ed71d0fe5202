package app.dateheader

import account.model.BaseImage
import account.model.HasDifferId
import app.sort.SortMode
import java.text.SimpleDateFormat
import java.util.Locale

private val createdKey: (BaseImage) -> Pair<Long, String> = ::createdDateKey
private val uploadedKey: (BaseImage) -> Pair<Long, String> = ::uploadedDateKey

/**
 * Return the formatted uploaded date key for [item].
 */
private fun uploadedDateKey(item: BaseImage): Pair<Long, String> =
    formatDate(item.metadata.tsChanged)

/**
 * Return the formatted created date key for [item].
 */
private fun createdDateKey(item: BaseImage): Pair<Long, String> =
    formatDate(item.metadata.tsCreated)

/**
 * Return the date key function used for header insertion with this sort mode.
 */
fun SortMode.headerInsertionComparator(): (BaseImage) -> Pair<Long, String> {
    return when (this) {
        SortMode.NEWEST, SortMode.OLDEST -> createdKey
        SortMode.LAST_UPLOADED, SortMode.LAST_ADDED -> uploadedKey
        else -> throw IllegalStateException("SortBy ${this.name} is not supported by getHeaderComparator")
    }
}

/**
 * Insert header items into this list based on the comparator.
 */
fun List<HasDifferId>.insertHeaders(
    compareDataOf: (BaseImage) -> Pair<Long, String> = createdKey,
): List<HasDifferId> {
    val combined = buildList {
        var previousDate = ""
        this@insertHeaders.forEach { item ->
            if (item is BaseImage) {
                val (measureTime, date) = compareDataOf(item)
                // Headers are only inserted when the day changes between consecutive images, so
                // the list must already be sorted by the same date; unsorted input repeats headers
                // for a day.
                if (previousDate != date) {
                    previousDate = date
                    // The header's differId is the first item's timestamp of that day, so two
                    // headers share an id only if two days start at the same instant.
                    add(HeaderItem(measureTime, measureTime))
                }
            }
            // Non-image items pass through unchanged and do not reset the current day.
            add(item)
        }
    }

    return combined.filterIsInstance<HasDifferId>()
}

/** Format a timestamp into a date string and pair it with the timestamp. */
private fun formatDate(value: Long): Pair<Long, String> {
    // Format is built per call because SimpleDateFormat is not thread-safe. The formatter uses the
    // default time zone, so e.g. 1700000000000 gives "20231114" in UTC.
    val formatted = SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(value)
    return value to formatted
}
