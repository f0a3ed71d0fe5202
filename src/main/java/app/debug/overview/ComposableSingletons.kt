/*
 * Holds two reusable composable icons for the debug overview. Each one draws a drawable resource
 * with an `Image`, tinted with the primary color of the current `MaterialTheme`, so the tint
 * follows whatever theme surrounds the call site.
 */
package app.debug.overview

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.res.DrawableIds
import androidx.compose.material.MaterialTheme

/**
 * The lambdas are created once in this object and shared by every caller, while the theme color is
 * read again each time one is composed.
 */
internal object ComposableSingletons {
    // Drawable tinted with the theme color, without a content description
    val expandIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.expand),
            contentDescription = "",
            colorFilter = ColorFilter.tint(
                MaterialTheme.colors
                    .primary
            )
        )
    }

    // Drawable tinted with the theme color, without a content description
    val collapseIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.collapse),
            contentDescription = "",
            colorFilter = ColorFilter.tint(
                MaterialTheme.colors
                    .primary
            )
        )
    }
}
