package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The gaps between Compose elements, from the smallest up; s16 is the 16.dp edge margin of forms.
 */
data class Spacing(
    val tiny: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 12.dp,
    val s16: Dp = 16.dp,
)

private val defaultSpacing = Spacing()

/** The app's spacing steps. */
fun spacing(): Spacing = defaultSpacing
