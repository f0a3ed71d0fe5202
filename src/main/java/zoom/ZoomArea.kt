/*
 * Describes a zoom target as a fraction of the content plus padding; the defaults cover the whole
 * area with no padding.
 */
package zoom

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ZoomArea(
    val relativeOffset: Offset = Offset(0f, 0f),
    val relativeSize: Size = Size(1f, 1f),
    val horizontalZoomPadding: Dp = 0.dp,
    val verticalZoomPadding: Dp = 0.dp,
) {
    companion object
}
