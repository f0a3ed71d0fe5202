/*
 * Reacts to an album load result inside a fragment that also reports loading state. Loading turns
 * the indicator on. Success builds a deep-link pending intent to the given destination, carrying
 * the album's id and photo count, and sends it. An error shows a message and turns loading off.
 */
package app.navigation

import account.model.Album
import account.model.Resource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.auth.errors.fromThrowable
import app.auth.errors.showError
import app.res.ResIdsGroupSix
import androidx.navigation.NavDeepLinkBuilder as DeepLinkBuilder
import app.loading.LoadingStateListener

fun <T : Fragment> T.handleResult(
    result: Resource<Album>,
    destinationId: Int
) where T : LoadingStateListener {
    when (result) {
        Resource.Loading -> onLoadingChanged(true)
        is Resource.Success -> DeepLinkBuilder(requireContext())
            .setGraph(ResIdsGroupSix.navGraph)
            .setDestination(destinationId)
            .setArguments(
                bundleOf(
                    "ALBUM_ID" to result.data.id,
                    "PHOTO_COUNT" to result.data.photoCount,
                )
            )
            .createPendingIntent()
            .send()
        is Resource.Error -> {
            showError(result.exception.fromThrowable())
            onLoadingChanged(false)
        }
    }
}
