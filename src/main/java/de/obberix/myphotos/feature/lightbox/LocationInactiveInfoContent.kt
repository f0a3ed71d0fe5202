/*
 * Shows the enable-recognition prompt with the location-not-active drawable and string, and passes
 * the lightbox view's context through to it.
 */
package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import app.lightbox.compose.EnableRecognitionOptionsView
import app.res.R.drawable as DrawableIds
import app.res.R.string as StringIds

internal class LocationInactiveInfoContent(private val view: LightboxView) {
    @Composable
    fun content() =
        EnableRecognitionOptionsView(DrawableIds.locationNotActive, StringIds.locationNotActive, view.context)
}
