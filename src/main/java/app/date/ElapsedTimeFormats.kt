/*
 * Small helpers that convert seconds to milliseconds and print a day label followed by its time.
 */
package app.date

import android.content.Context
import java.util.concurrent.TimeUnit

fun Long.secondsToMillis() = TimeUnit.MILLISECONDS.convert(this, TimeUnit.SECONDS)

fun Long.formatDuration(context: Context) =
    "${this.formatRelativeDate(context)} ${this.formatTime()}"
