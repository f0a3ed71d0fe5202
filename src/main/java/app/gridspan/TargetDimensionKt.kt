/*
 * Derives the row target from the display. Height is a quarter of displayHeight, but never below
 * the minRowHeight integer. Ratio is displayWidth over that height; for example, 1080 wide and
 * 2400 high gives 600 and 1.8.
 */
package app.gridspan

import android.content.Context
import app.res.ResIdsGroupThree
import app.resources2.displayHeight
import app.resources2.displayWidth
import app.resources2.getInteger
import kotlin.math.max

internal fun Context.createTargetDimension(): TargetDimension {

    val minHeight = getInteger(
        ResIdsGroupThree.minRowHeight
    )
    val targetHeight = (displayHeight / 4.0).toInt()
    val finalHeight = max(targetHeight, minHeight)
    val targetRatio = displayWidth.toFloat() / finalHeight

    return TargetDimension(
        finalHeight,
        targetRatio
    )
}
