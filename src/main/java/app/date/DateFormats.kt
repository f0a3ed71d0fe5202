/*
 * Turns epoch-millisecond values into display text: day labels, short times, countdowns, and date
 * ranges that drop the year, month or day parts the two ends share. Date and time styles come from
 * a java.text.DateFormat built on each call. The day, month and year pieces used to compare range
 * ends come from android.text.format.DateFormat in the default time zone. Relative results read
 * the current clock, so they change with the moment of the call, and word labels come from string
 * resources through the passed Context.
 */
package app.date

import android.content.Context
import app.res.StringIds
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.ranges.LongRange

/**
 * Month is Calendar's zero-based month, and milliseconds are not reset, so they keep the value
 * from the current moment.
 */
fun endOfDayMillis(year: Int, month: Int, day: Int): Long =
    Calendar.getInstance()
        .apply { set(year, month, day, 22, 59, 59) }
        .timeInMillis

fun formatToday(): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
    Date(
        Calendar.getInstance().time.time
    )
)

fun formatNow(): String = formatToday() + " " + Calendar.getInstance().time.time.formatTime()

private fun Long.formatDayOfMonth() = android.text.format.DateFormat.format("dd", this).toString()

/**
 * Treats the receiver as a start instant and counts whole hours from now until 30 days after it.
 * Under 24 hours it prints hours, and a delta of zero still shows 1; otherwise it prints whole
 * days by integer division, so 47 hours prints 1 with the days label and 480 hours prints 20.
 */
fun Long.formatDaysLeft(context: Context) = with(System.currentTimeMillis()) {
    val nowrun = TimeUnit.MILLISECONDS.toHours(this)
    val end = TimeUnit.MILLISECONDS.toHours(this@formatDaysLeft + TimeUnit.DAYS.toMillis(30))
    val delta = (end - nowrun).toInt()

    when (delta / 24 == 0) {
        true -> when (delta == 0) {
            true -> "1 ${context.resources.getString(StringIds.hours)}"
            false -> "${delta.toString()} ${context.resources.getString(StringIds.hours)}"
        }

        false -> "${
            delta / 24
        } ${context.resources.getString(StringIds.days)}"
    }
}

/**
 * Either bound null gives an empty string. Otherwise the end is printed in full in the German
 * medium format, and the start keeps only the parts that differ; for example, a range within one
 * month prints the start day and a dot, then the full end date.
 */
fun formatDateRange(startDate: Long?, endDate: Long?): String = when {
    startDate != null && endDate != null -> {
        val endYear = endDate.formatYear()
        val startMonth = startDate.formatMonth()
        val startDay = startDate.formatDayOfMonth()
        val endMonth = endDate.formatMonth()
        val endDay = endDate.formatDayOfMonth()
        when {
            startDate.formatYear() == endYear && startMonth == endMonth && startDay == endDay -> startDate.formatDate(Locale.GERMANY)
            startDate.formatYear() == endYear && startMonth == endMonth -> "$startDay. - ${endDate.formatDate(Locale.GERMANY)}"
            startDate.formatYear() == endYear -> "$startDay.$startMonth. - ${endDate.formatDate(Locale.GERMANY)}"
            else -> "${startDate.formatDate(Locale.GERMANY)} - ${endDate.formatDate(Locale.GERMANY)}"
        }
    }

    else -> ""
}

fun formatRangeWithDefaults(range: LongRange, context: Context): String = formatDateRange(range.first, range.last)

private fun Long.formatMonth() = android.text.format.DateFormat.format("MM", this).toString()

private fun Long.formatYear() = android.text.format.DateFormat.format("yyyy", this).toString()

/**
 * Reads today's fields before moving the calendar to the receiver; reversing that order would
 * compare the value with itself.
 */
fun Long.isSameDay(locale: Locale): Boolean {
    val cal1 = Calendar.getInstance(locale)
    val year = cal1.get(Calendar.YEAR)
    val month = cal1.get(Calendar.MONTH)
    val day = cal1.get(Calendar.DATE)

    cal1.timeInMillis = this
    return year == cal1.get(Calendar.YEAR) && month == cal1.get(Calendar.MONTH) && day == cal1.get(Calendar.DATE)
}

fun Long.isTomorrow(locale: Locale): Boolean = this.plus(24 * 60 * 60 * 1000).isSameDay(locale)

fun Long.formatRelativeDate(context: Context, locale: Locale = Locale.getDefault()): String {
    return when {
        isSameDay(locale) -> context.resources.getString(StringIds.today)
        isTomorrow(locale) -> context.resources.getString(StringIds.tomorrow)
        else -> DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(Date(this))
    }
}

fun Long.formatDate(locale: Locale = Locale.getDefault()): String {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(Date(this))
}

fun formatDateSpan(context: Context, start: Long, end: Long, locale: Locale): String {
    val date1 = start.formatRelativeDate(context, locale)
    val date2 = end.formatRelativeDate(context, locale)
    // Labels are compared as text, so two instants on the same day, or both labelled today, print
    // only once.
    return date1 + if (date1 != date2) " - $date2" else ""
}

fun LongRange.formatRange(context: Context, locale: Locale = Locale.getDefault()): String =
    formatDateSpan(context, start, endInclusive, locale)

fun Long.formatTime(
    locale: Locale = Locale.getDefault(),
    timeZone: TimeZone? = null,
): String {
    val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale)
    // Without a zone, the formatter keeps its default time zone.
    if (timeZone != null) timeFormat.timeZone = timeZone
    return timeFormat.format(Date(this))
}

/**
 * [formatDate] in the default locale.
 */
fun formatDateWithDefaults(millis: Long): String = millis.formatDate()
