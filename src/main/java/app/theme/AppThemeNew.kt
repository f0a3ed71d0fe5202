/*
 * Gives internal code the composition's Material colours and typography, plus
 * localDimensions.current twice, as dimens and as spacing. Both return the same value. accentColor
 * hands back containerColor as a raw Long, not a Color.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable

internal object AppThemeNew {

    val accentColor: Long
        get() = containerColor

    val colors: Colors
        @Composable
        get() = MaterialTheme.colors

    val dimens: Dimensions
        @Composable
        get() = localDimensions.current

    val typography: Typography
        @Composable
        get() = MaterialTheme.typography

    /** The spacing steps; the same grid as [dimens]. */
    val spacing: Dimensions
        @Composable
        get() = localDimensions.current
}
