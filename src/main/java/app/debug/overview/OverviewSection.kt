package app.debug.overview

import A0.d_2

/**
 * A section is itself an OverviewElement, so sections could nest; the icon is optional and copying
 * is off by default.
 */
data class OverviewSection(
    override val key: String,
    val elements: List<OverviewElement>,
    val icon: d_2? = null,
    val copyOption: Boolean = false
): OverviewElement()
