/*
 * Renders the filename, editable suffix and length limit through EditableFilenameView, wrapped in
 * AppTheme.
 */
package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import app.lightbox.compose.EditableFilenameView
import app.theme.AppTheme

internal class FileInfoSection(
    private val filename: String,
    private val editableSuffix: String,
    private val limit: Int,
    private val view: LightboxView,
) {
    @Composable
    fun content() {
        AppTheme {
            // Each value the callback receives goes unchanged to view.onInfoAction.
            EditableFilenameView(filename, editableSuffix, limit) { view.onInfoAction(it) }
        }
    }
}
