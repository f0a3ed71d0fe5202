package app.media

import androidx.fragment.app.Fragment
import app.res.StringIds

/** Tells the user that photos can't be taken without the camera permission. */
fun Fragment.onCameraPermissionDenied() = showSnackbarRes(StringIds.cameraPermissionDenied)
