/*
 * Draws each photo-of-the-day widget instance from values kept in SettingsStore. onUpdate calls
 * updateWidget for every id, and onAppWidgetOptionsChanged calls it after a resize. updateWidget
 * sorts the widget into "portrait" or "landscape" from its size options. It then reads the
 * matching image path, title and subtitle, decodes a thumbnail and pushes a RemoteViews. A tap
 * sends that aspect string to PhotoOfTheDayActionReceiver. Only the exact string "portrait"
 * selects the portrait settings; any other value uses the landscape ones.
 */
package de.obberix.myphotos.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ThumbnailUtils
import android.os.Bundle
import android.util.TypedValue
import android.widget.RemoteViews
import app.res.DrawableIds
import res.Ids
import res.LayoutIds
import app.settings2.SettingsStore

class PhotoOfTheDayWidget : AppWidgetProvider() {

    /**
     * Converts the minimum width and maximum height from dp to pixels and compares them. For
     * example, 110 dp wide and 250 dp high gives portrait. Equal values, including 0 and 0 when
     * the options are absent, give landscape.
     */
    private fun resolveAspect(context: Context, appWidgetId: Int, appWidgetManager: AppWidgetManager): String {
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val minW = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH).toFloat(),
            context.resources.displayMetrics
        ).toInt()

        val maxH = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT).toFloat(),
            context.resources.displayMetrics
        ).toInt()

        return if (maxH > minW) "portrait" else "landscape"
    }

    private fun getImagePath(settings: SettingsStore, aspect: String): String {
        return if (aspect == "portrait") settings.widgetPathPortrait else settings.widgetPathLandscape
    }

    private fun getSubtitle(settings: SettingsStore, aspect: String): String {
        return if (aspect == "portrait") settings.widgetSubtitlePortrait else settings.widgetSubtitleLandscape
    }

    private fun getTitle(settings: SettingsStore, aspect: String): String {
        return if (aspect == "portrait") settings.widgetTitlePortrait else settings.widgetTitleLandscape
    }

    private fun loadBitmap(settings: SettingsStore, aspect: String): Bitmap? {
        val path = getImagePath(settings, aspect)
        // An empty path counts as no image, so decoding is skipped and the placeholder is shown.
        val broken = path.isEmpty()
        return decodeThumbnail(path, broken)
    }

    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val settings = SettingsStore(context)
        val aspect = resolveAspect(context, appWidgetId, appWidgetManager)

        val mainBitmap = loadBitmap(settings, aspect)
        val title = getTitle(settings, aspect)
        val literal = getSubtitle(settings, aspect)

        val views = RemoteViews(context.packageName, LayoutIds.photoOfTheDayWidget)

        views.setTextViewText(Ids.widgetTitle, title)
        views.setTextViewText(Ids.widgetSubtitle, literal)

        // The bitmap is null for an empty path or a failed decode, and in both cases the
        // placeholder drawable is used.
        if (mainBitmap != null) {
            views.setImageViewBitmap(Ids.widgetImage, mainBitmap)
        } else {
            views.setImageViewResource(Ids.widgetImage, DrawableIds.widgetPlaceholder)
        }

        val pendingIntent = createAspectToggleIntent(context, appWidgetId, aspect)
        views.setOnClickPendingIntent(Ids.widgetContainer, pendingIntent)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun createAspectToggleIntent(
        context: Context,
        appWidgetId: Int,
        currentAspect: String
    ): PendingIntent {
        val intent = Intent(context, PhotoOfTheDayActionReceiver::class.java).apply {
            action = "action.UPDATE_PHOTO_OF_THE_DAY_ASPECT"
            putExtra("extra_aspect_ratio_key", currentAspect)
        }

        // The request code is the widget id, so each instance keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the stored extra, so after a resize a tap sends the new
        // aspect.
        return PendingIntent.getBroadcast(
            context,
            appWidgetId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * decodeFile returns null for a missing or undecodable file. extractThumbnail scales and
     * centre-crops the bitmap to 700 by 700 pixels before createBitmap runs with an empty Matrix.
     */
    private fun decodeThumbnail(path: String, broken: Boolean): Bitmap? = when {
        broken -> null
        else -> {
            val bitmap = BitmapFactory.decodeFile(path)
            // A missing or unreadable file yields no thumbnail
            val extractThumbnail = ThumbnailUtils.extractThumbnail(bitmap, 700, 700) ?: return null
            val matrix = Matrix()
            Bitmap.createBitmap(extractThumbnail, 0, 0, extractThumbnail.width, extractThumbnail.height, matrix, true)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // The base handler runs first, and then the widget is redrawn so it can switch aspect for
        // its new size.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        updateWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each id is redrawn on its own, so an empty array updates nothing.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    companion object
}
