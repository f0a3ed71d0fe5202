/*
 * Builds the app's Material theme: a light colour set, two full font families and a smaller one, a
 * typography table, and the composable that installs them. AppTheme wraps content first in
 * ProvideAppDimens, which puts a Dimensions value into localDimens, then in MaterialTheme with the
 * colours, typography and corner shapes. Code reads them back through MaterialTheme or Dimens.
 * Dimens only sees the provided dimensions when it is called inside this wrapper; elsewhere it
 * gets the defaultDimensions() fallback.
 */
package app.theme

import de.obberix.myphotos.R.font as ResIdsGroupOne
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A static local suits a value set once per theme: replacing the provided value recomposes
 * everything under the provider rather than tracking each reader. A read with no provider above it
 * gets a fresh defaultDimensions() result.
 */
internal val localDimens = staticCompositionLocalOf { defaultDimensions() }

/**
 * Only these seven roles are set; every other slot, such as surface or onPrimary, keeps the
 * library's light defaults. Each number is a packed ARGB value passed to Color(Long). The avatar,
 * outline and button-border extensions all read secondaryVariant, so changing it changes all
 * three.
 */
internal val lightColors: Colors = lightColors(
    primary = Color(4290972693),
    primaryVariant = Color(4288937998),
    secondary = Color(4278228188),
    secondaryVariant = Color(4286545791),
    background = Color(4294309365),
    error = Color(4291269891),
    onSurface = Color(4282532418),
)

/**
 * Twelve entries: six weights (Normal, Medium, Light, Bold, ExtraBold, Black), each upright and
 * italic. Compose picks the entry that matches a TextStyle's weight and style. The Light, Normal
 * and Medium weights the typography asks for are all present.
 */
val textStylesLarge: FontFamily = FontFamily(
    Font(ResIdsGroupOne.large_regular, FontWeight.Normal),
    Font(ResIdsGroupOne.large_italic, FontWeight.Normal, FontStyle.Italic),
    Font(ResIdsGroupOne.large_weight_b, FontWeight.Bold),
    Font(ResIdsGroupOne.large_weight_b_italic, FontWeight.Bold, FontStyle.Italic),
    Font(ResIdsGroupOne.large_medium, FontWeight.Medium),
    Font(ResIdsGroupOne.large_medium_italic, FontWeight.Medium, FontStyle.Italic),
    Font(ResIdsGroupOne.large_light, FontWeight.Light),
    Font(ResIdsGroupOne.large_light_italic, FontWeight.Light, FontStyle.Italic),
    Font(ResIdsGroupOne.large_weight_c, FontWeight.ExtraBold),
    Font(ResIdsGroupOne.large_weight_c_italic, FontWeight.ExtraBold, FontStyle.Italic),
    Font(ResIdsGroupOne.large_weight_a, FontWeight.Black),
    Font(ResIdsGroupOne.large_weight_a_italic, FontWeight.Black, FontStyle.Italic)
)

/**
 * Holds the same twelve weight-and-style pairs as textStylesLarge, taken from the medium resource
 * set.
 */
val textStylesMedium: FontFamily = FontFamily(
    Font(ResIdsGroupOne.medium_regular, FontWeight.Normal),
    Font(ResIdsGroupOne.medium_italic, FontWeight.Normal, FontStyle.Italic),
    Font(ResIdsGroupOne.medium_weight_b, FontWeight.Bold),
    Font(ResIdsGroupOne.medium_weight_b_italic, FontWeight.Bold, FontStyle.Italic),
    Font(ResIdsGroupOne.medium_medium, FontWeight.Medium),
    Font(ResIdsGroupOne.medium_medium_italic, FontWeight.Medium, FontStyle.Italic),
    Font(ResIdsGroupOne.medium_light, FontWeight.Light),
    Font(ResIdsGroupOne.medium_light_italic, FontWeight.Light, FontStyle.Italic),
    Font(ResIdsGroupOne.medium_weight_c, FontWeight.ExtraBold),
    Font(ResIdsGroupOne.medium_weight_c_italic, FontWeight.ExtraBold, FontStyle.Italic),
    Font(ResIdsGroupOne.medium_weight_a, FontWeight.Black),
    Font(ResIdsGroupOne.medium_weight_a_italic, FontWeight.Black, FontStyle.Italic)
)

/**
 * Six upright weights and no italic entries. It is private, so only code in this file can refer to
 * it.
 */
private val textStylesSmall: FontFamily = FontFamily(
    Font(ResIdsGroupOne.small_regular, FontWeight.Normal),
    Font(ResIdsGroupOne.small_weight_b, FontWeight.Bold),
    Font(ResIdsGroupOne.small_medium, FontWeight.Medium),
    Font(ResIdsGroupOne.small_light, FontWeight.Light),
    Font(ResIdsGroupOne.small_weight_c, FontWeight.ExtraBold),
    Font(ResIdsGroupOne.small_weight_a, FontWeight.Black)
)

// Headlines, buttons, captions and overlines use textStylesMedium; subtitles and body text use textStylesLarge.
val typography: Typography = Typography(
    h1 = TextStyle(fontWeight = FontWeight.Light, fontSize = 96.sp, fontFamily = textStylesMedium, letterSpacing = (-1.5).sp),
    h2 = TextStyle(fontWeight = FontWeight.Light, fontSize = 60.sp, fontFamily = textStylesMedium, letterSpacing = (-0.5).sp),
    h3 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 48.sp, fontFamily = textStylesMedium, letterSpacing = 0.sp),
    h4 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 34.sp, fontFamily = textStylesMedium, letterSpacing = 0.25.sp),
    h5 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 24.sp, fontFamily = textStylesMedium, letterSpacing = 0.sp),
    h6 = TextStyle(fontWeight = FontWeight.Medium, fontSize = 20.sp, fontFamily = textStylesMedium, letterSpacing = 0.15.sp),
    subtitle1 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp, fontFamily = textStylesLarge, letterSpacing = 0.15.sp),
    subtitle2 = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp, fontFamily = textStylesLarge, letterSpacing = 0.1.sp),
    body1 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp, fontFamily = textStylesLarge, letterSpacing = 0.5.sp),
    body2 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp, fontFamily = textStylesLarge, letterSpacing = 0.25.sp),
    button = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp, fontFamily = textStylesMedium, letterSpacing = 1.25.sp),
    caption = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp, fontFamily = textStylesMedium, letterSpacing = 0.4.sp),
    overline = TextStyle(fontWeight = FontWeight.Normal, fontSize = 10.sp, fontFamily = textStylesMedium, letterSpacing = 1.5.sp),
)

/**
 * The corner radii are set inline: 4.dp for small, 8.dp for medium and 12.dp for large. Components
 * read them through MaterialTheme.shapes.
 */
@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    // The dimension provider sits outside MaterialTheme, so the content sees both.
    // defaultDimensions() runs on each recomposition, but ProvideAppDimens keeps only the first
    // result.
    ProvideAppDimens(defaultDimensions()) {
        MaterialTheme(
            colors = lightColors,
            typography = typography,
            shapes = Shapes(
                small = RoundedCornerShape(4.dp),
                medium = RoundedCornerShape(8.dp),
                large = RoundedCornerShape(12.dp),
            ),
            content = content,
        )
    }
}

@Composable
fun ProvideAppDimens(
    dimensions: Dimensions,
    content: @Composable () -> Unit
) {
    // remember with no keys keeps the first dimensions passed here while this call stays in
    // composition. A later argument is ignored: passing A and then B provides A both times.
    val rememberedDimensions = remember { dimensions }
    CompositionLocalProvider(localDimens provides rememberedDimensions, content = content)
}

@get:Composable
val Dimens: Dimensions
    get() = AppTheme.dimens
