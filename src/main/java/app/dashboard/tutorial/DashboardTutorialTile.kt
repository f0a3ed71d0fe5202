/*
 * Shows a dashboard tile that embeds a YouTube player view and reports its playback to a tracking
 * callback. A view factory is remembered with onTrackingAction as its key and passed to
 * AndroidView, which calls it with a Context to build the player. The factory attaches a
 * YouTubeTrackingListener before it returns the view.
 */
package app.dashboard.tutorial

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.res.StringIds
import androidx.compose.ui.res.stringResource
import dashboard.compose.common.DashboardTile
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import de.obberix.myphotos.feature.dashboard.DashboardAction

@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
@Composable
fun DashboardTutorialTile(onTrackingAction: (DashboardAction) -> Unit = ::ignoreTrackingAction) {
    DashboardTile(title = stringResource(StringIds.dashboardTutorialTitle)) {
        val createTutorialView = remember(onTrackingAction) {
            createTutorialView@{ context: Context ->
                fun YouTubePlayerView.addTrackingHandler(trackingAction: (DashboardAction) -> Unit) {
                    val listener = YouTubeTrackingListener(trackingAction)
                    addYouTubePlayerListener(listener)
                }

                val youtubePlayerView = YouTubePlayerView(context)
                // The listener loads the tutorial video once the player is ready and also reports
                // PLAYING states, so a player without it shows no video.
                youtubePlayerView.addTrackingHandler(onTrackingAction)
                youtubePlayerView
            }
        }
        AndroidView(
            factory = createTutorialView,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * No-op default: when the caller supplies no callback, every tracking action is dropped.
 */
private fun ignoreTrackingAction(action: DashboardAction) {
}
