package analytics

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.lightbox.LightBoxViewModel
import app.res.BaseFragment
import app.analytics.pageViewName as lightboxPageViewName
import app.analytics.trackPhotosAddInitiated as trackPhotosAdd

/**
 * Page name of the screen under [lightboxViewModel]: the lightbox's view name.
 */
fun pageViewName(lightboxViewModel: LightBoxViewModel): String = lightboxViewModel.lightboxPageViewName()

/**
 * Tracks [action] on [fragment]'s screen in [screenState].
 */
fun trackEvent(fragment: BaseFragment, action: String, screenState: ScreenState) =
    fragment.trackScreenEvent(action, screenState)

/**
 * Tracks [action] on [fragment]'s screen in [screenState] with the extra [properties].
 */
fun trackEventWithProperties(
    fragment: BaseFragment,
    action: String,
    screenState: ScreenState,
    properties: Map<String, String>,
) = fragment.trackScreenEvent(action, screenState, properties)

/**
 * Tracks that [photoCount] photos started to be added to [target] from [fragment].
 */
fun trackPhotosAddInitiated(fragment: BaseFragment, photoCount: Int, target: String) =
    fragment.trackPhotosAdd(photoCount, target)
