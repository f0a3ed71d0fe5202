/*
 * Supplies pieces of the sharing UI: a header row with a leading icon button and a centred title,
 * a preview image URI chosen by album type, and a QR code bitmap for the album's share link. The
 * QR path runs getQrCodeBitmap, then drawableToPng, then drawableToBitmap. These steps turn the QR
 * icon drawable into white-tinted 200x200 PNG bytes, embed them as the code's logo, and decode the
 * rendered bytes back into a Bitmap.
 */
package app.share

import qrcode.QRCode
import account.model.Album
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.createBitmap
import app.media.workaroundProblematicLocatable
import app.res.DrawableIds
import app.search.ContainerType
import app.theme.AppTheme
import app.util.buildPreviewStreamUrl
import app.util.buildPreviewUrl
import sharing.SharingState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.io.ByteArrayOutputStream
import app.url.ApiBaseUrl

@Composable
fun SharingSheetHeader(
    text: String,
    icon: ImageVector,
    action: () -> Unit = {},
) {

    Row(
        Modifier
            .padding(start = 5.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        IconButton(onClick = { action() }) {
            Icon(icon, contentDescription = null)
        }

        // The 50dp end padding offsets the width taken by the leading icon button, so the centred
        // title sits near the middle of the whole row.
        Text(
            text,
            Modifier
                .fillMaxWidth()
                .padding(end = 50.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

fun drawableToPng(drawable: Drawable): ByteArray {
    val bitmap = drawableToBitmap(drawable)
    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

    val pngBytes = stream.toByteArray()

    // The bitmap is recycled only after its bytes have been copied out, and it is not used again.
    bitmap.recycle()
    return pngBytes
}

fun drawableToBitmap(drawable: Drawable): Bitmap {
    // The fixed 200x200 size matches the logo size that getQrCodeBitmap passes to withLogo.
    val bitmap = createBitmap(200, 200)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    // mutate() keeps the white tint on this drawable instance instead of spreading it through
    // state shared with other drawables from the same resource.
    drawable.mutate().setTint(Color.White.toArgb())
    drawable.draw(canvas)
    return bitmap
}

fun getAlbumShareUri(album: Album): Uri? {
    // Ordered products and projects get a preview URL built from the API base URL. Any other type
    // falls back to the album's cover photo URI.
    val shareImageUrl = when (album.type) {
        is ContainerType.OrderedProducts -> {
            ApiBaseUrl.value.buildPreviewUrl(
                (album.type as ContainerType.OrderedProducts).orderedProductData.id
            )
        }

        is ContainerType.Projects -> {
            ApiBaseUrl.value.buildPreviewStreamUrl(
                album.id,
                (album.type as ContainerType.Projects).projectData.previewId
            )
        }

        else -> album.coverPhotoUri
    }

    // Returns null when no URL could be chosen.
    return shareImageUrl?.workaroundProblematicLocatable(width = 900)
}

/**
 * This function must run in composition because it reads AppTheme.colors for the QR background. It
 * returns null when there is no share link or the icon drawable cannot be loaded.
 */
@Composable
fun getQrCodeBitmap(resources: Resources, sharingState: SharingState): Bitmap? {
    val link = sharingState.album.sharingConfiguration?.shareLink
    // The check covers a missing sharing configuration, a missing link and an empty link alike.
    if (link.isNullOrEmpty()) return null

    val drawable =
        ResourcesCompat.getDrawable(resources, DrawableIds.qrCodeIcon, null) ?: return null
    val iconData = drawableToPng(drawable)
    // QR code builder; the drawable's PNG bytes are embedded as icon
    val qrCodeData = QRCode.ofSquares()
        .withSize(18)
        .withInformationDensity(10)
        .withColor(Color.White.toArgb())
        .withBackgroundColor(AppTheme.colors.primary.toArgb())

    // build encodes the share link text itself, with the icon PNG drawn in as a 200x200 logo.
    val result = qrCodeData
        .withLogo(iconData, 200, 200)
        .build(link)
    val qrCode = result.renderToBytes()

    // BitmapFactory returns null if the bytes cannot be decoded, so the result may still be null
    // here.
    val qrCodeBitmap = BitmapFactory.decodeByteArray(qrCode, 0, qrCode.size)

    return qrCodeBitmap
}
