package app.theme

import androidx.compose.ui.text.font.FontFamily

/**
 * Headlines, buttons, captions and overlines use the primary family; subtitles and body text the
 * secondary one, as in typography.
 */
val primaryFontFamily: FontFamily
    get() = textStylesMedium

val secondaryFontFamily: FontFamily
    get() = textStylesLarge

/**
 * Packed ARGB of lessGeneralTertiaryContainer (and onError in colorScheme).
 */
const val containerColor: Long = 0xFFFDCE44
