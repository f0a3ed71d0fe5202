/*
 * Provides the content drawn when a Glide media image load fails: a gray box that fills the
 * available space, with a 28 dp placeholder icon centered on it.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Stored as a lambda value with a BoxScope receiver, so it can be passed as a slot argument and
 * laid out inside the image's box.
 */
object MediaDisplayComposables {
    // Substituent afișat de GlideImage în locul imaginii elementului media
    val mediaPlaceholder: @Composable BoxScope.(GlideImageState.Failure) -> Unit = { mediaItem ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Gray),
            contentAlignment = Alignment.TopStart
        ) {
            // With no color filter, the icon keeps its drawable's own colors, and
            // align(Alignment.Center) overrides the box's TopStart alignment.
            Image(
                painter = painterResource(DrawableIds.mediaPlaceholderIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
