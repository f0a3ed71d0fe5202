/*
 * Fills the tags area inside AppTheme with either the enable-recognition prompt or the item's
 * tags, depending on the flag passed in.
 */
package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import account.model.PhotoTag
import app.lightbox.compose.EnableRecognitionOptionsView
import app.lightbox.compose.ImageTagsView as showImageTags
import app.res.R.drawable as DrawableIds
import app.res.R.string as StringIds
import app.theme.AppTheme

internal class TagsInfoSection(private val showEnableRecognition: Boolean, private val view: LightboxView, private val tags: List<PhotoTag>?) {
    @Composable
    fun content() {
        AppTheme {
            // The prompt takes precedence over any tags. Without it, a null or empty list draws
            // nothing, while a list of two tags reaches ImageTagsView whole.
            if (showEnableRecognition)
                EnableRecognitionOptionsView(DrawableIds.tagsNotActive, StringIds.tagsNotActive, view.context)
            else tags?.also { if (it.isNotEmpty()) showImageTags(it, view.context) }
        }
    }
}
