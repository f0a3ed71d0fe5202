/*
 * Shows Material Snackbars from a Fragment, anchored either to a dedicated container view or to
 * the activity content view. makeSnackbar picks its anchor by lightbox visibility and returns the
 * Snackbar without showing it. showSnackbarWithAction builds on it, adds an action and shows it.
 * The show helpers look the view up through a nullable activity and do nothing when there is no
 * activity or no such view.
 */
package app.media

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.res.ResIdsGroupTwo
import com.google.android.material.snackbar.BaseTransientBottomBar.Duration
import com.google.android.material.snackbar.Snackbar

fun Fragment.makeSnackbar(
        @StringRes res: Int,
        @Duration duration: Int
): Snackbar {
    // requireActivity throws if the fragment has no activity, unlike the show helpers below, which
    // skip quietly.
    val view = if (this.isLightboxVisible()) {
        requireActivity().findViewById<View>(ResIdsGroupTwo.snackbarContainer)
    } else {
        requireActivity().findViewById<View>(android.R.id.content)
    }
    return Snackbar.make(view, res, duration)
}

fun Fragment.showSnackbar(@StringRes stringRes: Int, @Duration duration: Int = Snackbar.LENGTH_SHORT) {
    // Always anchors to the snackbar container, whatever the lightbox state.
    activity?.findViewById<View?>(ResIdsGroupTwo.snackbarContainer)?.let { view ->
        Snackbar.make(view, stringRes, duration).show()
    }
}
fun Fragment.showSnackbarRes(@StringRes stringRes: Int, @Duration duration: Int = Snackbar.LENGTH_SHORT) {
    // -1 means there is no message to show
    if (stringRes == -1) {
        // Nothing is shown for -1.
        return
    }
    activity?.findViewById<View?>(android.R.id.content)?.let { view ->
        Snackbar.make(view, stringRes, duration).show()
    }
}

fun Fragment.showSnackbarText(text: String, @Duration duration: Int = Snackbar.LENGTH_SHORT) {
    activity?.findViewById<View?>(android.R.id.content)?.let { view ->
        Snackbar.make(view, text, duration).show()
    }
}

fun Fragment.showSnackbarWithAction(
        @StringRes messageId: Int,
        @Duration duration: Int,
        @StringRes actionId: Int,
        action: () -> Unit
): Snackbar {
    // The Snackbar is returned after show, so the caller keeps a handle to it.
    val snackbar = makeSnackbar(messageId, duration)
    snackbar.setAction(actionId) { action() }
    snackbar.show()
    return snackbar
}
