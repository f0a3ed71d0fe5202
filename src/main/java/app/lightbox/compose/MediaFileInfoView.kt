/*
 * Shows one media file detail as an icon row with a title and hint, and skips the row entirely
 * when there is no title.
 */
package app.lightbox.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun MediaFileInfoView(title: String, hint: String, iconRes: Int) {
    // A blank title (empty or only whitespace) drops the whole row, including the icon and any
    // hint text.
    if (title.isBlank()) {
        return
    }
    BottomSheetRow(painter = painterResource(iconRes)) {
        BottomSheetTitleAndHint(
            title = title,
            hint = hint,
            modifier = Modifier
                .padding(top = 16.dp)
                .height(48.dp)
        )
    }
}
