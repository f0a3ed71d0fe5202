/*
 * Names the dashboard tiles' spacing, text and colour roles on the theme: dimension names map to
 * grid steps, text names to typography styles, and colour names to Material colours.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

// The dashboard tiles: the theme's dimensions, colours and text styles as the tiles read them.

val dimens: Dimensions
    /**
     * A composable getter, so it can be read only during composition.
     */
    @Composable
    get() = AppTheme.dimens

val Dimensions.spaceTiny: Dp get() = grid_0_5
/**
 * spaceSmall, spaceDefault, spacing, spacingS, spacingSmall, small, cornerRadius, tileSpacing and
 * progressBarHeight all give grid_1, but each name maps on its own, so changing one leaves the
 * rest.
 */
val Dimensions.spaceSmall: Dp get() = grid_1
val Dimensions.spaceDefault: Dp get() = grid_1
val Dimensions.spaceSecondary: Dp get() = grid_1_5
val Dimensions.spaceTertiary: Dp get() = grid_2
val Dimensions.spacing: Dp get() = grid_1
val Dimensions.spacingS: Dp get() = grid_1
val Dimensions.spacingSmall: Dp get() = grid_1
val Dimensions.spacingM: Dp get() = grid_2
val Dimensions.spacingL: Dp get() = grid_2
val Dimensions.spacingLarge: Dp get() = grid_2
val Dimensions.small: Dp get() = grid_1
val Dimensions.large: Dp get() = grid_3
/**
 * extraLarge is grid_2, which is smaller than large at grid_3.
 */
val Dimensions.extraLarge: Dp get() = grid_2
val Dimensions.margin: Dp get() = grid_2
val Dimensions.cornerRadius: Dp get() = grid_1
val Dimensions.tileSpacing: Dp get() = grid_1
val Dimensions.progressBarHeight: Dp get() = grid_1

val Typography.subtitle: TextStyle get() = subtitle1
val Typography.headline: TextStyle get() = h5
fun Typography.textStyle(): TextStyle = button

val Colors.progress: Color get() = secondary
/**
 * Follows the secondary colour at 24% alpha.
 */
val Colors.progressTrack: Color get() = secondary.copy(alpha = 0.24f)
val Colors.textColor: Color get() = onSurface
val Colors.iconTint: Color get() = onSurface
