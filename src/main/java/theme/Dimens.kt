package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The spacing steps of the news list and the preview pagers' padding, readable outside composition.
 */
data class ScreenDimens(
    val spaceExtraSmall: Dp = 4.dp,
    val spaceSmall: Dp = 8.dp,
    val spaceMedium: Dp = 12.dp,
    val spaceLarge: Dp = 16.dp,
    val spaceExtraLarge: Dp = 24.dp,
    val cardPagerPadding: Dp = 16.dp,
    val bookPagerPadding: Dp = 8.dp,
    val calendarPagerPadding: Dp = 16.dp,
)

val dimens = ScreenDimens()
