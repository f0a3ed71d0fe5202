package app.lightbox

import recognition.RecognitionOption

/**
 * Index -1 with an empty list means nothing is selected; lookups through getOrNull then yield null
 * rather than throwing. Defaults describe a hidden lightbox with no media, no actions and location
 * editing allowed.
 */
data class LightboxState(
    /** The current list of items to show. */
    val mediaItems: List<LightboxItem> = emptyList(),

    /** The current index in the media list. */
    val index: Int = -1,

    /** True if the whole activity should be visible */
    val isVisible: Boolean = false,

    /** True if the main media view should be hidden */
    val hidden: Boolean = false,

    /** True if the media metadata view should be visible. */
    val isMetadataVisible: Boolean = false,

    /** True while the media metadata is loading */
    val mediaMetadataLoading: Boolean = false,

    /** True if the rating details dialog should be visible. */
    val mediaRatingVisible: Boolean = false,

    /** List of the UI actions to show. */
    val actions: List<Int> = emptyList(),

    /** True if we're in the mode where the main media fills the window and the chrome is hidden. */
    val isImmersive: Boolean = false,

    /** Extra state passed into the video player. See [VideoPlayerState] */
    val videoPlayerState: VideoPlayerState? = null,

    val sharingToken: String? = null,

    /** If we're looking from a shared link instead of a regular album. */
    val isLinkedMedia: Boolean = false,

    /** If location editing UI should be shown. */
    val isUpdateLocationEnabled: Boolean = true,

    /** Account types paired with a flag, used for recognition editing */
    val recognitionOptionState: List<Pair<RecognitionOption, Boolean>> = emptyList(),

    /** True if the current account has an active session */
    val hasSession: Boolean = false,
)
