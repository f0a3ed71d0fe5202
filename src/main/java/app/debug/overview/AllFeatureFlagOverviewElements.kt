/*
 * Holds the ordered list of sections that make up the debug overview.
 */
package app.debug.overview

data class AllFeatureFlagOverviewElements(
    val elements: List<OverviewSection>
)
