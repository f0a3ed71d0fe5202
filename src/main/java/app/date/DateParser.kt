/*
 * Turns a date string into epoch milliseconds by trying a fixed list of SimpleDateFormat patterns
 * in order, returning the first that parses or null when none does. Each attempt builds its own
 * formatter and catches only ParseException, so a mismatch simply moves on to the next pattern.
 * Patterns without a zone part read the text in the device's default time zone, while the two
 * literal-Z ISO forms force UTC.
 */
package app.date

import android.annotation.SuppressLint
import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
fun String.parseDate(): Long? {
    // SimpleDateFormat.parse(String) needs only a matching prefix and is lenient by default, so
    // text with trailing extras can be accepted by an earlier pattern, and the order decides which
    // reading wins.
    return parseColonDate()
        ?: parseDashDateTime()
        ?: parseSlashDate()
        ?: parseSlashDateMinutes()
        ?: parseIsoZone()
        ?: parseIsoZoneMillis()
        ?: parseDotDateTimeZone()
        ?: parseDotDateTime()
        ?: parseDigits()
        ?: parseDashDateTime()
        ?: parseSlashDate()
        ?: parseIsoZone()
        ?: parseDotDateTimeZone()
        ?: parseOffsetDate()
}

@SuppressLint("SimpleDateFormat")
private fun String.parseDigits(): Long? = if (TextUtils.isDigitsOnly(this)) {
    this.toLongOrNull()
} else {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseColonDate(): Long? = try {
    val parse = SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseIsoZone(): Long? = try {
    // 'Z' is a quoted literal, so the zone is set to UTC explicitly.
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    format.timeZone = TimeZone.getTimeZone("UTC")
    val parse = format.parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseIsoZoneMillis(): Long? = try {
    // Reached for strings with fractional seconds, because the shorter pattern fails where it
    // expects the literal Z but finds the dot.
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    format.timeZone = TimeZone.getTimeZone("UTC")
    val parse = format.parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseDashDateTime(): Long? = try {
    val parse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseDotDateTimeZone(): Long? = try {
    // Z here accepts an RFC 822 offset such as +0100 and applies it instead of the default zone.
    val parse = SimpleDateFormat("dd.MM.yyyy HH:mm:ss Z").parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseDotDateTime(): Long? = try {
    val parse = SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseOffsetDate(): Long? = try {
    // XXX reads a signed ISO 8601 offset such as -05:00 or +05:00 and applies it; the second
    // try uses the same pattern.
    val parse = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(this)
    parse?.time
} catch (ignore: ParseException) {
    try {
        val p = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(this)
        p?.time
    } catch (ignore: ParseException) {
        null
    }
}

@SuppressLint("SimpleDateFormat")
private fun String.parseSlashDateMinutes(): Long? = try {
    val parse = SimpleDateFormat("yyyy/MM/dd HH:mm").parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}

@SuppressLint("SimpleDateFormat")
private fun String.parseSlashDate(): Long? = try {
    val parse = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(this)
    parse?.time
} catch (e: ParseException) {
    null
}
