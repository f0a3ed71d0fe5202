package app.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/** Event detail header: the theme's dimensions and text styles as the header reads them. */
@Composable
fun getDimens(): Dimensions = AppTheme.dimens

@Composable
fun getTypography(): Typography = AppTheme.typography

val Dimensions.rowHeight: Dp get() = grid_6
val Dimensions.horizontalPadding: Dp get() = grid_2
val Dimensions.itemSpacing: Dp get() = grid_1_5
val Dimensions.iconSpacing: Dp get() = grid_0_5
val Dimensions.titleSpacing: Dp get() = grid_1
val Dimensions.faceSpacing: Dp get() = grid_0_5
