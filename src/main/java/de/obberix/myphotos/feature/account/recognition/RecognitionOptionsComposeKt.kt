/*
 * Shows a scrollable list of recognition options, each with a headline, an explanation and a
 * switch, plus a loading overlay. RecognitionOptionsScreen reads item state from the view model's
 * statusItemsFlow and a loading flag from its loadingFlow, then hands the items to
 * RecognitionOptionsView. That view draws one RecognitionOptions block per item and turns each
 * switch change into a ToggleOption action for onAction. The switches only show what the state
 * says, so a flip stays visible only once the state is updated.
 */
package de.obberix.myphotos.feature.account.recognition

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import de.obberix.myphotos.feature.account.recognition.RecognitionOptionsAction.ToggleOption
import recognition.RecognitionOptionState
import app.theme.AppTheme
import app.theme.AppThemeNew
import app.ui.auth.LoadingCircle

/**
 * Reads false wherever no CompositionLocalProvider supplies a value.
 */
private val loadingDefault: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

// Overlay drawn above the options while loading
@Composable
private fun LoadingScreen() {
    // Fills all available space with the accent color at 80% opacity, and zIndex(100f) draws it
    // above lower-indexed siblings in the same parent even though it is emitted before the list.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(
                color = Color(AppThemeNew.accentColor).copy(alpha = 0.8f)
            )
            .zIndex(100f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LoadingCircle()
    }
}

@Composable
fun RecognitionOptions(
    headline: String,
    info: String,
    checked: Boolean,
    onToggle: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimens.grid_2),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = headline,
                modifier = Modifier
                    .padding(
                        end = AppTheme.dimens.grid_2,
                        bottom = AppTheme.dimens.grid_2,
                    ),
                fontWeight = FontWeight.Bold,
                style = AppThemeNew.typography.h6,
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is the only weighted child in the Row, so the text takes all width left over
            // after the divider and switch are measured.
            Text(
                text = info,
                modifier = Modifier.weight(6f),
                fontWeight = FontWeight.Medium,
                style = AppThemeNew.typography.body1,
            )

            // Fixing width to 1dp and height to 40dp makes this divider draw as a short vertical
            // bar between the text and the switch.
            HorizontalDivider(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.grid_1,
                        end = AppTheme.dimens.grid_2,
                    )
                    .height(40.dp)
                    .width(1.dp),
                color = Color.Gray,
            )

            // The Switch holds no state of its own: it shows the checked value passed in and only
            // reports the requested new value through onToggle.
            Switch(
                checked = checked,
                onCheckedChange = onToggle,
                enabled = true,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppTheme.colors.primary,
                    checkedTrackColor = AppTheme.colors.primary.copy(alpha = 0.3f),
                    checkedTrackAlpha = 0.3f,
                ),
            )
        }
    }
}


@Composable
fun RecognitionOptionsScreen(
    viewModel: RecognitionViewModel,
    onAction: (RecognitionOptionsAction) -> Unit = { /*ignore*/ },
) {
    // Each new value from the flow recomposes this screen with the new items.
    val state = viewModel.statusItemsFlow.collectAsState()

    // observeAsState yields null until the LiveData has a value, so the overlay only shows after
    // an explicit true.
    val loading = viewModel.loadingFlow.observeAsState()
    if (loading.value == true) {
        LoadingScreen()
    }

    RecognitionOptionsView(
        state = state.value,
        onAction = onAction
    )
}

@Composable
fun RecognitionOptionsView(
    state: RecognitionOptionState,
    onAction: (RecognitionOptionsAction) -> Unit = { /*ignore*/ },
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
    ) {
        // A divider goes before every item except the first, so three items get two dividers, and
        // an empty list draws an empty column.
        state.items.forEachIndexed { index, it ->
            if (0 != index) {
                HorizontalDivider(
                    thickness = 4.dp,
                    color = Color.Gray.copy(alpha = 0.4f),
                )
            }

            // headline and info are string resource ids resolved here for the current locale.
            RecognitionOptions(
                headline = stringResource(it.headline),
                info = stringResource(it.info),
                checked = it.isChecked,
                onToggle = { checked ->
                    onAction(ToggleOption(it.type, checked))
                }
            )

        }
    }
}
