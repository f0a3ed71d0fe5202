/*
 * Carries a zoom scale and pan offset into and out of ZoomableArea.
 */
package projects.detail

import androidx.compose.ui.geometry.Offset

data class ZoomData(
    val scale: Float,
    val offset: Offset,
)
