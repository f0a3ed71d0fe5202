/*
 * Element that pairs a key with a boolean flag status.
 */
package app.debug.overview

data class FeatureFlag(
    override val key: String,
    val status: Boolean
): OverviewElement()
