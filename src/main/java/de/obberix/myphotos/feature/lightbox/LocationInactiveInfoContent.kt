package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import lightboxui.EnableRecognitionOptionsView
import app.res.DrawableIds
import app.res.StringIds

/**
 * Shown in place of location details, prompting the user to enable location recognition.
 */
internal class LocationInactiveInfoContent(private val view: LightboxView) {
    @Composable
    fun content() =
        EnableRecognitionOptionsView(DrawableIds.locationNotActive, StringIds.locationNotActive, view.context)
}
