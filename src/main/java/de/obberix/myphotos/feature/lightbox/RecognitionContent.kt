package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.Navigation
import app.faces.DetectedFace
import app.lightbox.compose.EnableRecognitionOptionsView
import app.lightbox.compose.FacesLightboxView
import app.res.R.drawable as DrawableIds
import app.res.R.string as StringIds
import app.theme.AppTheme
import contextutil.findActivity
import de.obberix.myphotos.MainActivity
import res.R.id as ViewIds

/**
 * Faces of the photo in the lightbox info. While face recognition is off the section only asks to
 * switch it on; otherwise the recognized faces are shown, in an active session and when there are
 * any.
 */
@Composable
internal fun RecognitionContent(
    showRecognitionSection: Boolean,
    isSessionActive: Boolean,
    placeholderAlternatives: List<DetectedFace>?,
) {
    val context = LocalContext.current
    AppTheme {
        if (showRecognitionSection) {
            EnableRecognitionOptionsView(DrawableIds.facesNotActive, StringIds.facesNotActive, context)
        } else if (isSessionActive && !placeholderAlternatives.isNullOrEmpty()) {
            val activity = context.findActivity() as MainActivity
            val navController = Navigation.findNavController(activity, ViewIds.mainNavHostFragment)
            FacesLightboxView(placeholderAlternatives, activity, navController, context)
        }
    }
}
