/*
 * Shows the sharing flow in a modal bottom sheet driven by SharingViewModel. ShareDialogScreen
 * collects the view model's state flow, so each new SharingState recomposes the sheet. While the
 * state is loading it shows a spinner; otherwise ShareDialogContent picks a screen from
 * state.shareSheetContext. Every user action, including dismissing the sheet, leaves through the
 * single onAction callback.
 */
package app.share.compose

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.share.ShareAction
import app.share.ShareAction.CloseDialog
import app.share.toShareTarget
import app.ui.auth.LoadingCircle
import sharing.ShareSheetContext.EDIT
import sharing.ShareSheetContext.MAIN
import sharing.ShareSheetContext.QRCODE
import sharing.ShareSheetContext.START
import sharing.SharingState
import sharing.SharingViewModel

/**
 * Gives the spinner a fixed 80 dp slot, centred both vertically and horizontally.
 */
@Composable private fun LoadingScreen() {
    Column(
        Modifier.height(80.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LoadingCircle()
    }
}

@Composable private fun ShareDialogContent(resources: Resources, shareTitle: String?, state: SharingState, onAction: (ShareAction) -> Unit) {
    val target = state.album.type.toShareTarget()
    val passwordChecked = state.passwordChecked

    // Nothing is shown when the album has no known share target
    if (target != null) {
        // START and EDIT both render ShareOptionsScreen and differ only in the first boolean (true
        // for START, false for EDIT). QRCODE is the only branch that receives resources and the
        // title.
        when (state.shareSheetContext) {
            START -> ShareOptionsScreen(true, target, state, onAction)
            EDIT -> ShareOptionsScreen(false, target, state, onAction)
            MAIN -> ShareMainScreen(passwordChecked, target, state, onAction)
            QRCODE -> ShareQRCodeScreen(resources, state, shareTitle, onAction)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable fun ShareDialogScreen(
    resources: Resources,
    viewModel: SharingViewModel,
    onAction: (ShareAction) -> Unit
) {
    val state by viewModel.state.collectAsState()
    // skipPartiallyExpanded = true makes the sheet open fully expanded instead of stopping at a
    // half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Swiping the sheet away or tapping outside it is reported as CloseDialog; the sheet does not
    // change any state itself.
    ModalBottomSheet(
        onDismissRequest = { onAction(CloseDialog) },
        sheetState = sheetState,
        containerColor = Color.White
    ) {
        // verticalScroll lets content taller than the sheet scroll inside it.
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(bottom = 10.dp)
        ) {
            if (state.isLoading) {
                LoadingScreen()
            } else {
                // The title handed to the QR code screen is the view model's shareUrl, read
                // directly from the view model rather than from the collected state.
                ShareDialogContent(resources, viewModel.shareUrl, state, onAction)
            }
        }
    }
}
