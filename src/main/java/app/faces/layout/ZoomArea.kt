package app.faces.layout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import zoom.ZoomArea

// Position is the offset of the box center from the parent center, both relative to the parent size
fun TagBox.toZoomArea(
    parentSize: Size,
    horizontalPadding: Dp,
    verticalPadding: Dp
): ZoomArea {
    // Example: parent width 1000, rect left 200 and width 100 gives center 0.25, so X is 0.25.
    val zoomPositionX =
        0.5f - (rect.left / parentSize.width + rect.width / parentSize.width / 2)
    val zoomPositionY =
        0.5f - (rect.top / parentSize.height + rect.height / parentSize.height / 2)
    val zoomPosition = Offset(zoomPositionX, zoomPositionY)
    // The area is the box size as a fraction of the parent, so the result does not depend on pixel
    // dimensions; a zero parent size gives infinite or NaN values.
    val area = Size(
        rect.width / parentSize.width,
        rect.height / parentSize.height
    )
    return ZoomArea(
        zoomPosition,
        area,
        horizontalPadding,
        verticalPadding,
    )
}
