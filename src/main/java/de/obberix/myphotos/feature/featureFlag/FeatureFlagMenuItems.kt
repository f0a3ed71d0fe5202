/*
 * Builds the Compose items of a debugging menu: buttons that trigger named actions, blocks that
 * show debugging info, and switches for feature flags. Taps and switch changes are never applied
 * here; they become FeatureFlagAction values passed to the caller's onAction callback. Info items
 * marked as stack traces start collapsed and expand on tap, while all other info is shown in full.
 * Local state is limited to each stack-trace item's expanded flag and each switch's checked value,
 * both held with remember per item.
 */
package de.obberix.myphotos.feature.featureFlag

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.debug.overview.DebuggingAction
import app.debug.overview.DebuggingInfo as DebuggingInfoOption
import app.debug.overview.FeatureFlag
import app.theme.AppTheme
import app.theme.body
import app.theme.title
import de.obberix.myphotos.feature.featureFlag.FeatureFlagAction.ToggleFeatureFlagSwitch
import de.obberix.myphotos.feature.featureFlag.FeatureFlagAction.TriggerAction

/**
 * Points up while the section is open and down while closed, so the arrow shows which way a tap
 * will change it; the 30dp size matches the minimum header height used by the items below.
 */
@Composable
fun ArrowButton(isOpen: Boolean) {
    Icon(
        imageVector = if (isOpen) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
        contentDescription = "",
        modifier = Modifier.size(30.dp),
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun DebuggingActionButton(debuggingOption: DebuggingAction, onAction: (FeatureFlagAction) -> Unit) {
    Column(
        modifier = Modifier.padding(10.dp).fillMaxWidth()
    ) {
        // Only the action's key travels in TriggerAction, so the receiver must match actions by
        // key, and two actions sharing a key send identical events.
        Button(onClick = { invokeDebuggingAction(onAction, debuggingOption) }) { Text(text = debuggingOption.key) }
    }
}

/**
 * Wraps the action key in TriggerAction so the button's lambda stays a single call.
 */
private fun invokeDebuggingAction(
    onAction: (FeatureFlagAction) -> Unit,
    debuggingOption: DebuggingAction
) {
    onAction(TriggerAction(debuggingOption.key))
}

@Composable
fun DebuggingInfo(debuggingInfo: String) {
    Column {
        // The thin grey divider separates the info text from the header drawn above it.
        Divider(modifier = Modifier.padding(vertical = 5.dp), color = Color.Gray, thickness = 0.5.dp)
        Text(text = debuggingInfo, style = AppTheme.typography.body)
    }
}

@Composable
fun DebuggingInfoDisplay(debuggingOption: DebuggingInfoOption) {
    // Not keyed on the option, so every stack-trace item starts collapsed when it enters
    // composition and keeps its own open state across recompositions.
    var expanded by remember { mutableStateOf(false) }
    // Only an exactly empty string gets the placeholder; whitespace-only info is shown as it is.
    val info = if (debuggingOption.info == "") "No info found" else debuggingOption.info

    Surface(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        // Stack traces are collapsed until the header is tapped; other info is shown directly.
        if (debuggingOption.stackTrace) {
            SelectionContainer {
                // The click handler sits on the whole column, so tapping either the header or the
                // expanded text toggles the item, and animateContentSize animates the height
                // change as the body appears or disappears.
                Column(
                    modifier = Modifier.padding(8.dp).fillMaxWidth()
                        .animateContentSize(spring(dampingRatio = 0.75f, stiffness = 1500f))
                        .clickable(onClick = { expanded = !expanded })
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // weight with fill = false lets a long key shrink to leave room for the
                        // arrow without stretching short keys; SpaceBetween then pushes the arrow
                        // to the right edge.
                        DebuggingInfoHeader(debuggingOption, Modifier.weight(1f, fill = false))
                        ArrowButton(expanded)
                    }

                    if (expanded) {
                        SelectionContainer { DebuggingInfo(info) }
                    }
                }
            }
        } else {
            SelectionContainer {
                Column(
                    modifier = Modifier.padding(8.dp).fillMaxWidth()
                ) {
                    DebuggingInfoHeader(debuggingOption)
                    DebuggingInfo(info)
                }
            }
        }
    }
}

@Composable
fun DebuggingInfoHeader(debuggingOption: DebuggingInfoOption, modifier: Modifier = Modifier) {
    // The 30dp minimum height matches the arrow and switch size so rows line up, and
    // wrapContentHeight centres shorter text within it; keys longer than two lines are clipped.
    Text(
        text = debuggingOption.key,
        modifier = modifier.padding(end = 5.dp).defaultMinSize(minHeight = 30.dp).wrapContentHeight(),
        overflow = TextOverflow.Clip,
        maxLines = 2,
        style = AppTheme.typography.title
    )
}


@Composable
fun ToggleFeatureButton(featureFlag: FeatureFlag, onAction: (FeatureFlagAction) -> Unit) {
    Surface(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Seeded from featureFlag.status only on first composition; remember has no key, so
            // a later change to the flag passed in is not picked up while this item stays in
            // composition.
            var checked by remember { mutableStateOf(featureFlag.status) }
            Text(
                text = featureFlag.key,
                modifier = Modifier.padding(end = 5.dp).defaultMinSize(minHeight = 30.dp).wrapContentHeight()
                    .weight(1f, fill = false),
                overflow = TextOverflow.Clip,
                maxLines = 2,
                style = AppTheme.typography.title
            )
            // The action is sent before the local value changes, and the switch then shows the new
            // value whatever the receiver does with the action.
            Switch(
                checked = checked,
                onCheckedChange = {
                    onAction(ToggleFeatureFlagSwitch(featureFlag.key, it))
                    checked = it
                },
                modifier = Modifier.size(30.dp).align(Alignment.CenterVertically),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colors.primary,
                    checkedTrackColor = MaterialTheme.colors.primary.copy(0.3f),
                    checkedTrackAlpha = 0.3f
                )
            )
        }
    }
}
