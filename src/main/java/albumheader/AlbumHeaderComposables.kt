/*
 * Provides two composable lambdas with a BoxScope receiver: one takes no argument and draws
 * nothing, and the other takes a GlideImageState.Failure and draws a fallback. Both are vals on an
 * object, so every caller gets the same lambda instances.
 */
package albumheader

import com.skydoves.landscapist.glide.GlideImageState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import androidx.compose.ui.graphics.Color

object AlbumHeaderComposables {
    /**
     * Emits no UI, so any place it is passed stays empty.
     */
    val lambda1: @Composable BoxScope.() -> Unit = {
    }

    /**
     * The GlideImageState.Failure argument is ignored; every call draws the same full-width background with a
     * centred placeholder.
     */
    val lambda2: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.LightGray
                )
        ) {
            // The Box sets only its width, so its height comes from this 28.dp image. The null
            // contentDescription leaves the placeholder without an accessibility label.
            Image(
                painter = painterResource(DrawableIds.albumHeaderPlaceholder),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
