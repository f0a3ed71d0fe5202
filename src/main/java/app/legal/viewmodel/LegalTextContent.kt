/*
 * A single composable that switches between a centred spinner and the formatted, scrollable legal
 * text.
 */
package app.legal.viewmodel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import app.theme.AppTheme
import app.theme.Dimens
import app.theme.body
import app.ui.auth.LoadingCircle

/**
 * A legal text (terms, privacy policy) as the server formats it, in HTML, scrolling; while
 * [isLoading] a spinner shows instead.
 */
@Composable
fun LegalTextContent(text: String, isLoading: Boolean) {
    // The box fills the screen so that the spinner is centred on the whole area.
    Box(modifier = Modifier.fillMaxSize()) {
        if (isLoading) {
            LoadingCircle(Modifier.align(Alignment.Center))
        } else {
            // fromHtml turns the server's markup into styled spans. The scroll comes before the
            // padding, so the padding scrolls along with the text.
            Text(
                text = AnnotatedString.fromHtml(text),
                style = AppTheme.typography.body,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(Dimens.grid_2)
            )
        }
    }
}
