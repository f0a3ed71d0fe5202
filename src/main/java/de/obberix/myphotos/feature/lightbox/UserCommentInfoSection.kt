/*
 * Shows the comment in UserCommentView, wrapped in AppTheme.
 */
package de.obberix.myphotos.feature.lightbox

import androidx.compose.runtime.Composable
import app.lightbox.compose.UserCommentView
import app.theme.AppTheme

internal class UserCommentInfoSection(private val comment: String, private val view: LightboxView) {
    @Composable
    fun content() {
        AppTheme {
            // Whatever the view's callback reports is forwarded unchanged to view.onInfoAction.
            UserCommentView(comment) { view.onInfoAction(it) }
        }
    }
}
