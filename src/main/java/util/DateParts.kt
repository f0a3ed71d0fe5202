package util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The year of the point in time [millis], e.g. 2024. */
fun getYear(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.YEAR)

/** The month of [millis] abbreviated in [language] (e.g. "Mar", "März"); empty without a time. */
fun monthAbbreviation(millis: Long?, language: String): String =
    millis?.let { SimpleDateFormat("MMM", Locale(language)).format(Date(it)) } ?: ""
