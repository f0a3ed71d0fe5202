package app.gridspan

import android.content.Context
import app.res.ResIdsGroupThree
import app.resources2.getDisplayHeight
import app.resources2.getDisplayWidth
import app.resources2.getInteger4
import kotlin.math.max

internal fun Context.createTargetDimension(): TargetDimension {

    val minHeight = getInteger4(this,
        ResIdsGroupThree.minRowHeight
    )
    // Rows aim for a quarter of display height, never below the configured minimum.
    val targetHeight = (getDisplayHeight(this) / 4.0).toInt()
    val finalHeight = max(targetHeight, minHeight)
    // Example: 1080 wide, 2000 high gives height 500 and ratio 2.16.
    val targetRatio = getDisplayWidth(this).toFloat() / finalHeight

    return TargetDimension(
        finalHeight,
        targetRatio
    )
}
