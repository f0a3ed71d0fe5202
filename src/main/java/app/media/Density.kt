/*
 * Converts between Dp and whole pixels with the density of the current composition, so both
 * functions must be called from composable code.
 */
package app.media

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun roundToPixel(value: Dp): Int {
    val density = LocalDensity.current
    return with(density) { value.roundToPx() }
}

@Composable
fun toDp(px: Int): Dp {
    val density = LocalDensity.current
    return with(density) { px.toDp() }
}
