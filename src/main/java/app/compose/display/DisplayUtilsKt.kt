/*
 * Decides whether the current activity window counts as a tablet. The window's pixel bounds are
 * used only to tell portrait from landscape. The Material 3 window size class of the smaller
 * dimension then decides: the width class in portrait and the height class in landscape. Only
 * Medium or Expanded return true.
 */
package app.compose.display

import androidx.window.layout.WindowMetricsCalculator
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import android.app.Activity
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun Activity.isTablet(): Boolean {
  val windowSize =
    WindowMetricsCalculator
      .getOrCreate()
      .computeCurrentWindowMetrics(this)
      .bounds

  val width = windowSize.width()
  val height = windowSize.height()

  val screenSize = calculateWindowSizeClass(this)
  val screenWidth = screenSize.widthSizeClass
  val screenHeight = screenSize.heightSizeClass

  // A square window (height equal to width) goes to the landscape branch, so its height class
  // decides.
  return if (height > width) {
    // Portrait
    screenWidth == WindowWidthSizeClass.Medium ||
      screenWidth == WindowWidthSizeClass.Expanded
  } else {
    // Landscape
    screenHeight == WindowHeightSizeClass.Medium ||
      screenHeight == WindowHeightSizeClass.Expanded
  }
}
