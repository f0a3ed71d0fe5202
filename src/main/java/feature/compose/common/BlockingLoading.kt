package feature.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import app.theme.AppThemeNew
import app.theme.accent
import app.ui.auth.LoadingCircle as loadingCircle

/**
 * Full-size overlay shown only while loading is true; it takes the touches meant for the content
 * beneath it. When false nothing is composed, so it takes no space and blocks nothing.
 */
@Composable
fun BlockingLoading(loading: Boolean) {
    if (loading) {
        Box(
            modifier = Modifier
                // keeps the dimmed overlay above sibling content
                .zIndex(100f)
                .fillMaxWidth()
                .fillMaxHeight()
                .background(AppThemeNew.colors.accent.copy(alpha = .6f))
                // An empty pointer handler is hit first, so the touches never reach the siblings below.
                .pointerInput(Unit) {},
            contentAlignment = Alignment.Center
        ) {
            // Spinner is centred by the Box's contentAlignment.
            loadingCircle()
        }
    }
}
