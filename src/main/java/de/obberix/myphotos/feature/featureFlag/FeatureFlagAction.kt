/*
 * Models each user action the feature flag screen can raise: toggling a named flag, firing a named
 * trigger, selecting a section, copying or sharing a section's debug info, or refreshing.
 */
package de.obberix.myphotos.feature.featureFlag

import app.debug.overview.OverviewSection

sealed class FeatureFlagAction {
    data class ToggleFeatureFlagSwitch(
        val type: String,
        val status: Boolean,
    ) : FeatureFlagAction()

    data class TriggerAction(val type: String) : FeatureFlagAction()

    data class NavigationAction(val key: String = "") : FeatureFlagAction()

    data class CopyAction(val currentFeatureMenu: OverviewSection) : FeatureFlagAction()

    data class ShareAction(val currentFeatureMenu: OverviewSection) : FeatureFlagAction()

    object RefreshAction : FeatureFlagAction()
}
