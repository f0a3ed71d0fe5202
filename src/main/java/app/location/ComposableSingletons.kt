package app.location

import Y0.C_2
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

    /**
     * Button label for confirming the location, drawn inside the button's row scope.
     */
    object LocationButtonContent {
        @Composable
        fun render(ButtonScope: RowScope) {
            // The label text is resolved from resources, so it follows the device locale.
            val text = stringResource(StringIds.location_confirm_button)
            val style = AppTheme.typography.button
            val fontWeight = C_2.e.f()
            Text(text = text, fontWeight = fontWeight, style = style)
        }
    }
}
