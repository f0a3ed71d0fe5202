/*
 * Holds a composable lambda that draws a box of caller-given width and fixed height, filled with a
 * horizontal gradient.
 */
package app.faces.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object SelectFaceSingletons {
    /**
     * The gradient runs from transparent at the left edge to white at the right across the full
     * width, so a 200 dp width fades over all 200 dp while the height stays 115 dp.
     */
    val lambda1: @Composable (Dp) -> Unit = @Composable { width -> Box(Modifier.size(width, 115.dp).background(Brush.horizontalGradient(listOf(Color.Transparent, Color.White)))) }
}
