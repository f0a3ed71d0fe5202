package format

import android.content.Context
import java.util.Date

/**
 * The day of [timestamp] in the long date format of the device's language and settings, e.g.
 * "14 December 2026".
 */
fun formatDate(timestamp: Long, context: Context): String =
    android.text.format.DateFormat.getLongDateFormat(context).format(Date(timestamp))
