package app.time

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Formats a timestamp (milliseconds) as the local calendar day it falls on, e.g. "2024-05-17".
 */
object TimeFormat {
    private val dayFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun format(timestamp: Long): String =
        Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDate().format(dayFormatter)
}
