/*
 * Shows a photo's tags as a wrapping row of pill-shaped chips beside a tag icon, and tapping a
 * chip opens that tag's album. ImageTagsView supplies the icon and passes the tags and context to
 * TagsList. TagsList builds one Text chip per tag and sends a deep-link pending intent when a chip
 * is clicked.
 */
package app.lightbox.compose

import account.model.PhotoTag
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import app.res.R.drawable as DrawableIds
import app.res.ResIdsGroupSix
import app.res.ResIdsGroupTwo
import app.theme.typography

@Composable
fun ImageTagsView(tags: List<PhotoTag>, context: Context) {
    BottomSheetRow(
        painter = painterResource(DrawableIds.imageTags)
    ) {
        TagsList(tags, context) }
}

@Composable
fun TagsList(tags: List<PhotoTag>, context: Context) {
    FlowRow(modifier = Modifier.padding(top = 8.dp)) {
        tags.forEach { tag ->
                val parseTag = tag.name ?: ""
            // The outer padding(3.dp) sits outside the background, which keeps a gap between
            // chips, while the inner padding sits inside the pill. RoundedCornerShape(50) means 50
            // percent corners, which gives a full pill. maxLines = 1 keeps a long name on one
            // line.
            Text(text = parseTag,
                modifier = Modifier
                    .padding(3.dp)
                    .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(50))
                    .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                    .clickable {
                        // Opens the album of the tapped tag via a deep link
                        NavDeepLinkBuilder(context)
                            .setGraph(ResIdsGroupSix.navGraph)
                            .setDestination(ResIdsGroupTwo.albumDestination)
                            .setArguments(bundleOf("ALBUM_ID" to tag.tagId))
                            .createPendingIntent()
                            .send()
                    },
                color = Color.Gray,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = typography.body1.copy(fontSize = 12.sp)
            )
        }
    }
}
