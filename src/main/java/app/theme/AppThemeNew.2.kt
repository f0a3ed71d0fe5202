/*
 * Builds the app's Material theme from a fixed light color set, one typography table and three
 * corner radii, and supplies a spacing grid alongside it. AppThemeNew wraps its content first in
 * ProvideAppDimens with default Dimensions, then in MaterialTheme, so inner composables read
 * colors, type and shapes through MaterialTheme. The top-level values are created once and shared
 * by every call.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Readers with no enclosing provider get defaultDimensions(); because the local is static,
 * providing a different value recomposes the whole subtree below, not only the readers.
 */
val localDimensions = staticCompositionLocalOf { defaultDimensions() }

/**
 * Slots not passed here, such as surface and onPrimary, keep the lightColors defaults; onError
 * holds the same value as lessGeneralTertiaryContainer.
 */
val colorScheme: Colors = lightColors(
    primary = Color(0xFFC30C15),
    primaryVariant = Color(0xFFA4000E),
    secondary = Color(0xFF0094DC),
    secondaryVariant = Color(0xFF7F7F7F),
    background = Color(0xFFF5F5F5),
    error = Color(0xFFC79503),
    onSurface = Color(0xFF424242),
    onError = Color(0xFFFDCE44),
)

/**
 * Not part of colorScheme, so MaterialTheme.colors never returns it and callers must reference it
 * directly.
 */
val lessGeneralTertiaryContainer = Color(color = 0xFFFDCE44)

/**
 * Headings step down from 17 sp for h1 to 8 sp for h6, so body1 at 21 sp and body2 at 18 sp are
 * larger than every heading; subtitles and bodies use the secondary family.
 */
val newTypography = Typography(
    h1 = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    h2 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    h3 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    h4 = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    h5 = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    h6 = TextStyle(
        fontSize = 8.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    subtitle1 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = secondaryFontFamily,
        letterSpacing = 0.sp
    ),
    subtitle2 = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = secondaryFontFamily,
        letterSpacing = 0.sp
    ),
    body1 = TextStyle(
        fontSize = 21.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = secondaryFontFamily,
        letterSpacing = 0.sp
    ),
    body2 = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = secondaryFontFamily,
        letterSpacing = 0.sp
    ),
    button = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    caption = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
    overline = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = primaryFontFamily,
        letterSpacing = 0.sp
    ),
)

@Composable
fun AppThemeNew(content: @Composable () -> Unit) {
    // The dimensions provider sits outside MaterialTheme, so content sees both; each recomposition
    // passes a new Dimensions that is equal to the previous one.
    ProvideAppDimens(defaultDimensions()) {
        // Shapes is built inline on each call, with corner radii of 4, 8 and 12 dp for small,
        // medium and large.
        MaterialTheme(
            colors = colorScheme,
            shapes = Shapes(
                small = RoundedCornerShape(4.dp),
                medium = RoundedCornerShape(8.dp),
                large = RoundedCornerShape(12.dp)
            ),
            typography = newTypography,
            content = content
        )
    }
}
