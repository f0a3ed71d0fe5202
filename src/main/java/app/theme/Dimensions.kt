/*
 * Holds the fixed spacing scale that the theme supplies to composables.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each half grid step adds 4 dp, so grid_n is 8 dp times n; minimum_touch_target equals grid_6 but
 * is a separate field.
 */
data class Dimensions(
    val grid_0_25: Dp = 2.dp,
    val grid_0_5: Dp = 4.dp,
    val grid_1: Dp = 8.dp,
    val grid_1_5: Dp = 12.dp,
    val grid_2: Dp = 16.dp,
    val grid_2_5: Dp = 20.dp,
    val grid_3: Dp = 24.dp,
    val grid_3_5: Dp = 28.dp,
    val grid_4: Dp = 32.dp,
    val grid_4_5: Dp = 36.dp,
    val grid_5: Dp = 40.dp,
    val grid_5_5: Dp = 44.dp,
    val grid_6: Dp = 48.dp,
    val minimum_touch_target: Dp = 48.dp,
)

/**
 * The default grid; each call builds a new instance.
 */
fun defaultDimensions(): Dimensions = Dimensions()
