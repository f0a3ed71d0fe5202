/*
 * Provides the content drawn when a Glide image load fails: a gray box that fills the available
 * space, with a 28 dp placeholder icon centered and tinted dark gray.
 */
package selectionview

import com.skydoves.landscapist.glide.GlideImageState
import app.res.DrawableIds
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The lambda's BoxScope receiver makes it run inside the image's box, so fillMaxSize and align are
 * measured against that box.
 */
object AlbumSelectionComposables {
    // Substituent afișat de GlideImage în locul imaginii albumului
    val albumPlaceholder: @Composable BoxScope.(GlideImageState.Failure) -> Unit = { album ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Gray),
            contentAlignment = Alignment.TopStart
        ) {
            // align(Alignment.Center) overrides the box's TopStart alignment for this icon, and a
            // null contentDescription keeps it out of accessibility announcements.
            Image(
                painter = painterResource(DrawableIds.albumPlaceholderIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.Center),
                colorFilter = ColorFilter.tint(Color.DarkGray)
            )
        }
    }
}
