package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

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

/** Tappable link texts: the theme's secondary colour. */
val Colors.link: Color
    get() = secondary

/** The circle behind a profile's initials. */
val Colors.avatarBackground: Color
    get() = secondaryVariant

/** Running body text. */
val Typography.body: TextStyle
    get() = body1

/** Warnings and highlights: the theme's accent, [containerColor]. */
val Colors.accent: Color
    get() = Color(containerColor)

/** Filled action buttons. */
val Colors.buttonBackground: Color
    get() = primary

/** Text on the surface. */
val Colors.text: Color
    get() = onSurface

/** Borders of disabled fields. */
val Colors.outline: Color
    get() = secondaryVariant
