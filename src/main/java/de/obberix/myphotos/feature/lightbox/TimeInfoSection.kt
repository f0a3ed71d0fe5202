/*
 * Passes date, time and count unchanged to MediaFileInfoView inside AppTheme. No formatting is
 * done here, since date and time arrive as strings.
 */
package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import app.lightbox.compose.MediaFileInfoView
import app.theme.AppTheme

internal class TimeInfoSection(private val date: String, private val time: String, private val count: Int) {
    @Composable
    fun content() {
        AppTheme { MediaFileInfoView(date, time, count) }
    }
}
