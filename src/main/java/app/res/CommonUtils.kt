/*
 * Converts a pixel count to a plain Float count of dp, using the current density.
 */
package app.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

@Composable
fun Int.toDp() = LocalDensity.current.run { this@toDp.toDp().value }
