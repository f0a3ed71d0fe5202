/*
 * Supplies fixed composable content for the registration checkbox area: a black age-confirmation
 * label sized from the theme's label font size, and a checkbox group built from a hard-coded
 * CheckBoxState with minimal age 16.
 */
package app.register.views

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import app.registration.CheckBoxState
import app.res.StringIds
import app.theme.AppThemeNew

object RegisterCheckBoxesSingletons {

    /**
     * Both handlers have empty bodies, so whatever the group reports through them is dropped.
     */
    private fun onSelectionChanged(state: CheckBoxState) {}

    private fun onTextChanged(text: String) {}

    val checkBoxLabel: @Composable () -> Unit = {
        Text(
            stringResource(StringIds.age_confirmation),
            style = TextStyle(
                color = Color.Black,
                fontSize = AppThemeNew.typography.labelStyle().fontSize
            ),
        )
    }

    /**
     * CheckBoxState is created inside the lambda without remember, so each recomposition builds a
     * fresh one.
     */
    val checkBoxGroup: @Composable () -> Unit = {
        val state = CheckBoxState(
            true,
            false,
            false,
            false
        )
        // The third and fourth parameters keep their defaults
        registerCheckBoxes(
            checkboxes = state,
            minimalAge = 16,
            onSelectionChanged = ::onSelectionChanged,
            onTextChanged = ::onTextChanged,
        )
    }
}
