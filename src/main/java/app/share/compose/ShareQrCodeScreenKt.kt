/*
 * Builds a Compose screen for sharing an album as a QR code: a header whose back arrow sends
 * OpenMainScreen, then a centered QR image with Share and Save buttons. The QR bitmap comes from
 * getQrCodeBitmap using the SharingState, and that bitmap goes to ShareOptions so both buttons act
 * on the image shown. Every user action goes up through the onAction callback; these composables
 * keep no state of their own.
 */
package app.share.compose

import android.content.res.Resources
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.date.formatNow
import app.share.ShareAction
import app.share.SharingSheetHeader
import app.share.getQrCodeBitmap
import app.ui.auth.AppOptionButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import sharing.SharingState

@Composable
fun ShareQRCodeScreen(
    resources: Resources,
    sharingState: SharingState,
    qrCodePageTitle: String?,
    onAction: (ShareAction) -> Unit
) {
    Column {
        SharingSheetHeader(
            text = stringResource(R.string.qr_code),
            icon = Icons.Filled.ArrowBack,
            action = { onAction(ShareAction.OpenMainScreen) }
        )
        Spacer(modifier = Modifier.height(20.dp))

        QrCodeAndOptionsView(qrCodePageTitle, sharingState, resources, onAction)
    }
}

@Composable
private fun QrCodeAndOptionsView(
    label: String?,
    shareInfo: SharingState,
    resources: Resources,
    onShareAction: (ShareAction) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The QR code and its options are only shown when a label is given
        if (label != null) {
            // An album without a name falls back to formatNow(), which runs on each recomposition,
            // so the saved file name follows the time of the latest recomposition.
            val albumName = shareInfo.album.name ?: formatNow()
            val qrImage = getQrCodeBitmap(resources, shareInfo)
            // If no bitmap can be produced, neither the image nor the buttons appear, leaving an
            // empty column.
            if (qrImage != null) {
                val imageBitmap = qrImage.asImageBitmap()
                // A null contentDescription makes accessibility services treat the image as
                // decorative.
                Image(bitmap = imageBitmap, contentDescription = null)
                Spacer(modifier = Modifier.height(20.dp))

                ShareOptions(albumName, qrImage, onShareAction)
            }
        }
    }
}

@Composable
private fun ShareOptions(
    albumName: String,
    qrImage: Bitmap,
    onShareAction: (ShareAction) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppOptionButton(
            text = stringResource(R.string.share),
            icon = R.drawable.ic_share,
            onAction = { onShareAction(ShareAction.ShareQRCode(qrImage, "${albumName}_QrCode")) }
        )
        AppOptionButton(
            text = stringResource(R.string.save),
            icon = R.drawable.ic_save,
            onAction = { onShareAction(ShareAction.SaveQRCode(qrImage, "${albumName}_QrCode")) }
        )
    }
}
