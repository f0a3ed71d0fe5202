package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable

/**
 * Reads the theme values from the current composition, so each getter only works inside a
 * composable under AppTheme.
 */
object AppTheme {

    val colors: Colors
        @Composable
        get() = MaterialTheme.colors

    val dimens: Dimensions
        @Composable
        get() = localDimens.current

    val typography: Typography
        @Composable
        get() = MaterialTheme.typography
}
