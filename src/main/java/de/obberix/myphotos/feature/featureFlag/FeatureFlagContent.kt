/*
 * Draws the debug feature-flag screen as one vertically scrolling column of sections, with only
 * the section whose key equals selectedKey expanded. The screen keeps no state of its own: a tap
 * only sends a NavigationAction with the key to select, so a section opens or closes only once the
 * caller passes a new selectedKey back. An open section shows Refresh, plus Copy and Share where
 * copyOption is set, above its elements. Each element is drawn by a composable chosen by its type.
 */
package de.obberix.myphotos.feature.featureFlag

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.debug.overview.ComposableSingletons
import app.debug.overview.DebuggingAction
import app.debug.overview.DebuggingInfo
import app.debug.overview.FeatureFlag
import app.debug.overview.OverviewSection
import app.theme.AppTheme
import app.theme.title

/**
 * The feature-flag screen: one row per section; the section under [selectedKey] is open below its
 * row with its flags, infos and actions. Tapping an open section's row closes it again.
 */
@Composable
fun FeatureFlagContent(
    onAction: (FeatureFlagAction) -> Unit,
    viewState: FeatureFlagViewModel.FeatureFlagState,
    selectedKey: String,
) {
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Every section gets a row, in list order, whether it is open or not; only the body
        // depends on the key match.
        viewState.allFeatureFlagsElements.elements.forEach { section ->
            val open = section.key == selectedKey
            // A tap on the open row sends an empty key, and any other tap sends that row's key.
            // For example, with selectedKey "Sync", tapping Sync sends "" and tapping Logs sends
            // "Logs", so opening one section closes the one open before.
            SectionRow(section, open) { onAction(FeatureFlagAction.NavigationAction(if (open) "" else section.key)) }
            if (open) {
                SectionBody(section, onAction)
            }
        }
    }
}

@Composable
private fun SectionRow(section: OverviewSection, open: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        section.icon?.let { Icon(it, contentDescription = null, tint = MaterialTheme.colors.primary) }
        // weight(1f) takes the leftover width, so the expand or collapse icon sits at the row's
        // end.
        Text(text = section.key, modifier = Modifier.weight(1f), style = AppTheme.typography.title)
        if (open) ComposableSingletons.collapseIcon() else ComposableSingletons.expandIcon()
    }
}

@Composable
private fun SectionBody(section: OverviewSection, onAction: (FeatureFlagAction) -> Unit) {
    Row(modifier = Modifier.padding(horizontal = 10.dp)) {
        // Refresh appears for every open section, with or without copyOption.
        TextButton(onClick = { onAction(FeatureFlagAction.RefreshAction) }) { Text("Refresh") }
        // Only sections with long logs offer their infos as text to copy or share.
        if (section.copyOption) {
            TextButton(onClick = { onAction(FeatureFlagAction.CopyAction(section)) }) { Text("Copy") }
            TextButton(onClick = { onAction(FeatureFlagAction.ShareAction(section)) }) { Text("Share") }
        }
    }
    // Nested OverviewSection elements map to Unit, so only one level of sections is drawn.
    section.elements.forEach { element ->
        when (element) {
            is FeatureFlag -> ToggleFeatureButton(element, onAction)
            is DebuggingAction -> DebuggingActionButton(element, onAction)
            is DebuggingInfo -> DebuggingInfoDisplay(element)
            is OverviewSection -> Unit
        }
    }
}
