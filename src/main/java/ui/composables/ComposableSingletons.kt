/*
 * Holds two composable lambdas used as button row content. Each shows a 14 sp monospace label
 * taken from a string resource, white in one and red in the other.
 */
package ui.composables

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color

internal object ComposableSingletons {
    /**
     * As a field of an object, this lambda is created once, and every caller reuses the same
     * instance.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(V3.b_2.H),
            fontFamily = FontFamily.Monospace,
            style = TextStyle(color = Color.White, fontSize = 14.sp)
        )
    }

    /**
     * This has the same layout as textButtonContent; only the string resource and the red colour
     * differ.
     */
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(V3.b_2.I),
            fontFamily = FontFamily.Monospace,
            style = TextStyle(color = Color.Red, fontSize = 14.sp)
        )
    }
}
