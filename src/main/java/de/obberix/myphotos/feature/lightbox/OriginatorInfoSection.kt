/*
 * Renders OriginatorView for the given user inside AppTheme, and tells it whether the holder's
 * current item is a video.
 */
package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import account.model.UserBase
import account.model.isVideo
import app.lightbox.LightboxItem
import app.lightbox.mimeType as mimeTypeOf
import app.lightbox.compose.OriginatorView
import app.recycler.DefaultViewHolderContext as ViewHolderContext
import app.theme.AppTheme

internal class OriginatorInfoSection(private val user: UserBase, private val holder: ViewHolderContext<LightboxItem>) {
    @Composable
    fun content() {
        // The video flag is read from holder.value each time this composes, by way of the item's
        // mime type and isVideo.
        AppTheme { OriginatorView(user, holder.value.mimeTypeOf().isVideo()) }
    }
}
