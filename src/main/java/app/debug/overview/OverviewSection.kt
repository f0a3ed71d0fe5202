/*
 * A titled group of overview elements with an optional icon and a copy option; it is itself an
 * `OverviewElement`, so by type a section could contain other sections.
 */
package app.debug.overview

import androidx.compose.ui.graphics.vector.ImageVector

data class OverviewSection(
    override val key: String,
    val elements: List<OverviewElement>,
    val icon: ImageVector? = null,
    val copyOption: Boolean = false
): OverviewElement()
