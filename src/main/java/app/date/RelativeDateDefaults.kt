package app.date

import android.content.Context

/** The relative date of a timestamp in the device's locale; none for no timestamp. */
fun Long?.formatRelativeDateWithDefaults(context: Context): String = this?.formatRelativeDate(context) ?: ""
