package extensions

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.widget.PhotoOfTheDayWidget

/**
 * A session change while no screen is visible: the photo-of-the-day widgets show the account's
 * photos, so they are asked to update for the new session.
 */
fun handleSessionChange(application: MainApplication) {
    val widget = ComponentName(application, PhotoOfTheDayWidget::class.java)
    val ids = AppWidgetManager.getInstance(application).getAppWidgetIds(widget)
    if (ids.isEmpty()) return
    application.sendBroadcast(
        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(widget)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
    )
}
