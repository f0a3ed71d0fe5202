package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The corner radius of the app's rounded bars and cards.
 */
data class ShapeDimens(val cornerRadius: Dp = 4.dp)

fun shapeDimens(): ShapeDimens = ShapeDimens()
