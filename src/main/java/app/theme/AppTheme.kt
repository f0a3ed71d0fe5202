package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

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

// Theme roles the storage screen and the survey sheet read (part "picture").

/** Padding around screen sections. */
val Dimensions.padding: Dp
    get() = grid_2

/** Medium spacing between elements. */
val Dimensions.medium: Dp
    get() = grid_2

/** The loading spinner's size. */
val Dimensions.spinnerSize: Dp
    get() = grid_6

/** Outlined buttons' border. */
val Dimensions.borderWidth: Dp
    get() = 1.dp

/** Horizontal padding of a sheet's content. */
val Dimensions.contentPadding: Dp
    get() = grid_2

/** Padding around text buttons. */
val Dimensions.buttonPadding: Dp
    get() = grid_1

/** Progress bars and highlights: the theme's secondary colour. */
val Colors.secondaryMain: Color
    get() = secondary

/** Tappable texts: the same colour as [link]. */
val Colors.textLink: Color
    get() = link

/** Borders of outlined buttons. */
val Colors.buttonBorder: Color
    get() = secondaryVariant

/** Filled buttons' container. */
val Colors.buttonContainer: Color
    get() = primary

/** A section's title. */
val Typography.sectionTitle: TextStyle
    get() = subtitle1

/** A list's heading. */
val Typography.heading: TextStyle
    get() = h6

/** A sheet's title. */
val Typography.titleLarge: TextStyle
    get() = h6

/** Body text of sheets. */
val Typography.bodyMedium: TextStyle
    get() = body2
