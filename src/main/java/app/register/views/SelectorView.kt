/*
 * Draws a read-only dropdown picker. A disabled outlined text field shows the chosen option's
 * text, or the placeholder when nothing is chosen. An invisible clickable box is stacked over the
 * field and toggles a menu that lists every option. The field reports its pixel size through
 * onSizeChanged, and that size sets both the tap box and the menu width. The caller owns the
 * selection: a pick only reaches onOptionSelected, so the shown text changes only when the caller
 * passes a new selectedOption.
 */
package app.register.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.theme.AppThemeNew

/**
 * The menu has this fixed height even with few options, and longer lists scroll inside it through
 * scrollState.
 */
private val MENU_HEIGHT = 300.dp

@Composable
fun <T> SelectorView(
    options: List<T>,
    selectedOption: T?,
    modifier: Modifier = Modifier,
    placeHolderText: String = "",
    optionsDisplay: @Composable (T) -> String,
    label: String = "",
    onOptionSelected: (T) -> Unit,
) {
    // Toggled by the overlay tap, by an outside dismiss and by picking an item, so all three paths
    // close an open menu.
    var expanded by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // These hold pixels, not dp, and start at 0, so the overlay has no size until the first
    // onSizeChanged report arrives.
    var columnWidth by remember { mutableStateOf(0) }
    var columnHeight by remember { mutableStateOf(0) }

    Column(modifier) {
        // The overlay is declared first, so zIndex(2f) is what lifts it above the text field and
        // lets it receive taps.
        Box {
            // Invisible overlay above the disabled text field that catches taps to toggle the menu
            Box(
                Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { expanded = !expanded }
                    .width(with(LocalDensity.current) { columnWidth.toDp() })
                    .height(with(LocalDensity.current) { columnHeight.toDp() })
                    .zIndex(2f)
            ) {}
            val text = selectedOption?.let { optionsDisplay(it) } ?: placeHolderText
            OutlinedTextField(
                value = text,
                onValueChange = {  },
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { columnWidth = it.width
                    columnHeight = it.height },
                enabled = false,
                readOnly = true,
                label = { Text(text = label) },
                trailingIcon = {
                    Icon(imageVector = iconFor(expanded), null)
                },
                colors = OutlinedTextFieldDefaults.colors().copy(
                    focusedTextColor = AppThemeNew.colors.primary,
                    focusedLabelColor = AppThemeNew.colors.primary,
                    focusedContainerColor = AppThemeNew.colors.background,
                    focusedIndicatorColor = AppThemeNew.colors.primary,
                    unfocusedTextColor = AppThemeNew.colors.secondary,
                    unfocusedLabelColor = AppThemeNew.colors.secondary,
                    unfocusedContainerColor = AppThemeNew.colors.background,
                    unfocusedIndicatorColor = AppThemeNew.colors.secondary,
                )
            )
        }
        // The menu width is the measured field width, so it lines up with the field.
        DropdownMenu(expanded = expanded,
            onDismissRequest = { expanded = !expanded},
            modifier = Modifier
                .width(with(LocalDensity.current){ columnWidth.toDp()})
                .height(MENU_HEIGHT)
                .background(AppThemeNew.colors.background),
            scrollState = scrollState){
            // Each item closes the menu before it reports the option to the caller.
            options.forEach{
                DropdownMenuItem(text = { Text(text = optionsDisplay(it)) }, onClick = { expanded = !expanded
                onOptionSelected(it)})
            }
        }
    }
}

/**
 * Shows an up arrow while the menu is open and a down arrow while it is closed.
 */
private fun iconFor(enabled: Boolean) = when (enabled) {
    true -> Icons.Filled.KeyboardArrowUp
    else -> Icons.Filled.KeyboardArrowDown
}
