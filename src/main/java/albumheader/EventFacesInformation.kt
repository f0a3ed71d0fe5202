/*
 * Draws a centered row that sums up the faces of an event: a lowercased title, at most five round
 * face avatars, and a "+N" bubble for the rest. A face with a cover id shows an image loaded from
 * a URL built from ApiBaseUrl.value and that id. A face without one shows the first two letters of
 * its name in a gray circle. The initials and the overflow count both go through BubbleText, so
 * every circle shares one size. Nothing is drawn for an empty list.
 */
package albumheader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.obberix.myphotos.R
import app.image.AsyncImage
import account.model.FaceItem
import app.theme.getDimens
import app.theme.rowHeight
import app.theme.titleSpacing
import app.theme.faceSpacing
import app.util.buildPhotoUrl
import app.url.ApiBaseUrl

/**
 * Used by both image avatars and text bubbles, so every circle in the row has the same diameter.
 */
private val circleSize = 45.dp
private val textSize = 16.sp

@Composable
fun AbbreviatedName(name: String) {
    // take(2) accepts short names: "anna" gives "AN", "a" gives "A", and an empty name gives an
    // empty gray circle.
    val abbreviation = name.take(2).uppercase()
    BubbleText(abbreviation)
}

@Composable
fun BubbleText(text: String) {
    // The clip comes before the background, so the gray fill is cut to the circle rather than
    // filling the square.
    Column(
        modifier = Modifier
            .size(circleSize)
            .clip(CircleShape)
            .background(Color.Gray)
    ) {
        Box(
            modifier = Modifier
                .size(circleSize)
                .align(Alignment.CenterHorizontally)
        ) {
            Text(
                text = text,
                fontSize = textSize,
                textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

@Composable
fun EventFacesInformation(faces: List<FaceItem>) {
    if (faces.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(getDimens().rowHeight),
            horizontalArrangement = Arrangement.Center
        ) {
            // People section title
            Text(
                text = stringResource(R.string.faces_title).lowercase(),
                modifier = Modifier.align(Alignment.CenterVertically),
            )

            Spacer(Modifier.width(getDimens().titleSpacing))

            // Show up to 5 face circles
            Row {
                // With 8 faces, the first 5 are drawn and the bubble below shows "+3". With 3
                // faces, all 3 are drawn and no bubble appears.
                val facesToShow = minOf(faces.size, 5)
                for (i in 0 until facesToShow) {
                    FaceCircle(faces[i])
                    // The gap follows every face, including the last, which also keeps the last
                    // face apart from the "+N" bubble.
                    Spacer(Modifier.width(getDimens().faceSpacing))
                }
            }

            // If more than 5 faces, show +number bubble
            if (faces.size > 5) {
                val remaining = faces.size - 5
                BubbleText("+$remaining")
            }
        }
    }
}

@Composable
fun FaceCircle(face: FaceItem) {
    val coverId = face.coverId

    // isNotBlank treats a cover id made only of whitespace like an empty one, so that face falls
    // back to initials.
    if (coverId.isNotBlank()) {
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .size(circleSize)
        ) {
            AsyncImage(
                // Cover image URL of the face
                model = {
                    buildPhotoUrl(ApiBaseUrl.value, face.coverId)
                },
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
            )
        }
    } else {
        AbbreviatedName(face.name)
    }
}
