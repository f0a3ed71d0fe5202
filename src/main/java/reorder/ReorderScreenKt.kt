/*
 * Draws the waiting screen shown while a reorder is prepared. A fixed-size logo slot, a centered
 * message from string resources and a progress bar are stacked in the middle of a white column.
 * The only input is the image URL.
 */
package reorder

import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.theme.AppTheme

@Composable
fun ReorderScreen(reorderUrl: String?) {

    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val verticalPadding = 0.dp
        val horizontalPadding = 50.dp
        // The box keeps its 300 by 83 dp size whether or not an image is drawn, so the text and
        // progress bar below stay in place when the logo arrives.
        Box(
            modifier = Modifier
                .width(width = 300.dp)
                .height(height = 83.dp)
                .padding(horizontal = horizontalPadding, vertical = verticalPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The logo is only shown once its URL is known
            if (reorderUrl != null && reorderUrl != "") {
                // ContentScale.Fit scales the logo to fit inside the padded box and keeps its
                // aspect ratio, so it is not cropped.
                GlideImage(
                    imageModel = { reorderUrl },
                    imageOptions = ImageOptions(
                        contentScale = ContentScale.Fit
                    )
                )

            }
        }
        Spacer(Modifier.height(10.dp))
        Text(
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
            text = stringResource(StringIds.reorder_screen_text),
            style = AppTheme.typography.subtitle1,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(20.dp))

        // No progress value is passed, so the bar runs indeterminately.
        LinearProgressIndicator()

    }

}
