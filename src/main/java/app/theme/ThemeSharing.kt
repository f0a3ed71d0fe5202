package app.theme

import androidx.compose.ui.unit.Dp

/** My shared elements: the padding around the overview's title. */
val Dimensions.header: Dp get() = grid_2
