package app.compose.display

import J3.b_2
import a0.d_2
import android.app.Activity
import androidx.compose.runtime.Composable

@Composable
fun Activity.isTablet(): Boolean {
  // Window size from the current activity; only its aspect decides which screen dimension is
  // checked.
  val windowSize =
    b_2.a_5
      .a()
      .a(this)
      .a()

  val width = windowSize.width()
  val height = windowSize.height()

  val screenSize = a0.a_2.a(this)
  val screenWidth = screenSize.b()
  val screenHeight = screenSize.a()

  // A taller-than-wide window is treated as portrait, so the screen width is tested; otherwise the
  // screen height is tested.
  return if (height > width) {
    // Portrait
    d_2.v(screenWidth, d_2.e.g()) ||
      d_2.v(screenWidth, d_2.e.f())
  } else {
    // Landscape
    a0.b_2.u(screenHeight, a0.b_2.e.f()) ||
      a0.b_2.u(screenHeight, a0.b_2.e.e())
  }
}
