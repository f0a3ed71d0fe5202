/*
 * Small numeric helpers that convert milliseconds to seconds and format decimals with a comma
 * separator.
 */
package format.numbers

import java.math.BigDecimal
import java.math.RoundingMode

internal fun Long.millisToSeconds(): Double = this / 1000.0

internal fun Double.formatDecimal(decimalPlaces: Int = 2): String {
    // Going through toString() keeps the shortest decimal text, and HALF_DOWN sends ties down, so
    // 1.125 with two places becomes "1,12".
    return BigDecimal(this.toString())
        .setScale(decimalPlaces, RoundingMode.HALF_DOWN)
        .toString()
        .replace(".", ",")
}
