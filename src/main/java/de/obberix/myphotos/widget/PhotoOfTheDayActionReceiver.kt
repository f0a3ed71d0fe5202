/*
 * Handles the broadcast sent when a photo-of-the-day widget is tapped. It saves the tapped
 * widget's aspect string in SettingsStore, then sends a deep-link PendingIntent that opens the
 * navigation graph at the photo-of-the-day destination. Broadcasts with any other action are
 * ignored.
 */
package de.obberix.myphotos.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.navigation.NavDeepLinkBuilder
import res.Ids
import res.NavigationIds
import app.settings2.SettingsStore

class PhotoOfTheDayActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "action.UPDATE_PHOTO_OF_THE_DAY_ASPECT") {
            // If the aspect extra is missing, nothing is stored and nothing is opened.
            val aspectExtra = intent.getStringExtra("extra_aspect_ratio_key") ?: return
            // Remember the aspect of the tapped widget, then open the app at the photo of the day
            val settings = SettingsStore(context)
            settings.openPhotoOfTheDayAspectLightbox = aspectExtra

            NavDeepLinkBuilder(context)
                .setGraph(NavigationIds.navGraph)
                .setDestination(Ids.photoOfTheDayDestination)
                .createPendingIntent()
                .send()
        }
    }

    companion object
}
