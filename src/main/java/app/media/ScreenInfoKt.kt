/*
 * Reads the current configuration during composition and turns the screen width and height in dp
 * into a ScreenInfo. Each axis is sorted into compact, medium or expanded.
 */
package app.media

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun rememberScreenInfo(): ScreenInfo {
    // Reading LocalConfiguration.current makes the caller recompose when the configuration
    // changes, for example on rotation.
    val configuration = LocalConfiguration.current
    return ScreenInfo(
            widthInfo = when {
                // Width breakpoints are 600 and 840 dp, with strict less-than checks. So 700 dp is
                // MediumSize and exactly 840 dp is ExpandedSize.
                configuration.screenWidthDp < 600 -> ScreenInfo.SizeClass.CompactSize
                configuration.screenWidthDp < 840 -> ScreenInfo.SizeClass.MediumSize
                else -> ScreenInfo.SizeClass.ExpandedSize
            },
            heightInfo = when {
                // Height breakpoints are 480 and 900 dp, so exactly 480 dp tall is MediumSize.
                configuration.screenHeightDp < 480 -> ScreenInfo.SizeClass.CompactSize
                configuration.screenHeightDp < 900 -> ScreenInfo.SizeClass.MediumSize
                else -> ScreenInfo.SizeClass.ExpandedSize
            },
            width = configuration.screenWidthDp.dp,
            height = configuration.screenHeightDp.dp
    )
}
