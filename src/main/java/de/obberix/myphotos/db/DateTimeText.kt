package de.obberix.myphotos.db

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Stores OffsetDateTime columns (searchHistory.date_time, transfers.date_time_added) as ISO-8601
 * text, so times with the same offset sort in time order as text.
 */
object DateTimeText {
    @JvmStatic
    fun toText(dateTime: OffsetDateTime): String = dateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    @JvmStatic
    fun fromText(text: String): OffsetDateTime = OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}
