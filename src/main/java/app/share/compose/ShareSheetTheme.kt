package app.share.compose

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.Dimensions

// The share sheet's spacing steps, on the theme's grid.
internal val Dimensions.padding: Dp get() = grid_0_5
internal val Dimensions.smallSpacing: Dp get() = grid_1
internal val Dimensions.mediumSpacing: Dp get() = grid_2
internal val Dimensions.largeSpacing: Dp get() = grid_3

/** Background behind the cover placeholder icon. */
internal val Colors.placeholderBackground: Color get() = onSurface.copy(alpha = 0.12f)
