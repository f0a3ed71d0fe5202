/*
 * Provides a shared row-scoped composable lambda for a button slot. It renders the localized
 * location-confirm label as Text in the theme's button typography.
 */
package app.location

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringIds
import app.theme.AppTheme

object ComposableSingletons {
    val content: @Composable RowScope.() -> Unit = {
        LocationButtonContent.render(this)
    }

    object LocationButtonContent {
        @Composable
        fun render(ButtonScope: RowScope) {
            val text = stringResource(StringIds.location_confirm_button)
            val style = AppTheme.typography.button
            // Passing FontWeight.Normal explicitly overrides any weight set in the button style.
            val fontWeight = FontWeight.Normal
            Text(text = text, fontWeight = fontWeight, style = style)
        }
    }
}
