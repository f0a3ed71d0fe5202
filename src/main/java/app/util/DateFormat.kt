package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Always UTC, so getYear can differ from the local year near midnight on New Year.
 */
fun toUtcCalendar(ts: Long) : Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).also {
    it.timeInMillis = ts
}

fun nowFormatted() =
    System.currentTimeMillis().formatTimestamp()

/**
 * Uses the device locale and default time zone, e.g. "Mar 05,2024 14:03:09" style output.
 */
fun Long.formatTimestamp():String =
    SimpleDateFormat("MMM dd,yyyy HH:mm:ss", Locale.getDefault()).format(Date(this))


fun Long.getYear() = toUtcCalendar(this).get(Calendar.YEAR)

/**
 * Receiver: optional time in milliseconds
 * @param language Language tag (e.g. en, es, etc)
 */
fun Long?.monthAbbreviation(language: String) : String =
    Locale.forLanguageTag(language).let{ loc ->
        this?.let { utc ->
            Date(utc).let { date ->
                monthLong(date, loc).take(3).lowercase()
            }
        } ?: ""
    }

/**
 * Standalone month form; monthAbbreviation takes at most its first three characters.
 */
private fun monthLong(date: Date, locale: Locale) = SimpleDateFormat("LLL", locale).format(date)
