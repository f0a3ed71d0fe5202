/*
 * Renders a face picker in which FaceSelectSheet shows a title above a horizontally scrolling row
 * of the faces in its state. FaceEntryBig draws each face as a round, tappable thumbnail with its
 * name below, and a tap hands that entry back through the caller's onClick. The sheet reads the
 * row's scroll layout to switch a right-edge spacer between 70.dp and zero width.
 */
package app.faces.layout

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import app.media.getAnalyticsParams
import app.res.DrawableIds
import app.res.StringIds

@Composable
fun FaceEntryBig(face: FaceEntry, onClick: (FaceEntry) -> Unit) {
    // The thumbnail URI goes through getAnalyticsParams with 300, and RemoteImage reads the result
    // through a lambda.
    val uri = face.thumbnailUri.getAnalyticsParams(300)
    // Unnamed entries map to an empty string, which leaves the caption blank and shows the corner
    // marker below.
    val faceName = when (face) {
        is FaceEntry.Named -> face.name.name
        is FaceEntry.Unnamed -> ""
    }

    Column(
        verticalArrangement = Arrangement.Top
    ) {
        // Padding comes after clickable, so the whole 96.dp box takes taps while the image sits
        // inside an 80.dp area.
        Box(
            Modifier
                .size(96.dp)
                .clickable { onClick(face) }
                .padding(8.dp)
        ) {
            // fillMaxWidth with aspectRatio(1f) makes the image square, and the circle clip turns
            // it and its gray background round.
            RemoteImage(
                { uri },
                Modifier
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(Color.LightGray)
            )
            // Faces without a name get a marker in the corner
            if (faceName.isEmpty()) {
                Image(
                    painterResource(DrawableIds.placeholderFace),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(20.dp)
                )
            }
        }
        Text(
            text = faceName,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.caption
        )
    }
}

/**
 * Faces are read by index, so the list's order is the row's order, and onClick does nothing by
 * default.
 */
@Composable
fun FaceSelectSheet(
    modifier: Modifier = Modifier,
    state: FaceSelectSheetState,
    onClick: (FaceEntry) -> Unit = {}
) {
    // Remembered so the LazyRow and the edge check below share one scroll layout across
    // recompositions.
    val listState = rememberLazyListState()
    Column(
        modifier = modifier,
    ) {
        Text(
            stringResource(StringIds.selectFaceTitle),
            modifier = Modifier.padding(8.dp, 16.dp),
            color = Color.White,
            style = MaterialTheme.typography.subtitle1
        )
        Box {
            LazyRow(modifier = Modifier.align(Alignment.TopStart), state = listState) {
                items(state.faces.size) { index ->
                    FaceEntryBig(state.faces[index], onClick)
                }
            }
            // This is null when no item is laid out, for example when the list is empty, and that
            // case gives 70.dp too. With 10 faces, 70.dp holds until index 9 is visible.
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            // 70.dp while the last item is not visible, otherwise 0.dp
            val padding =
                if (lastVisibleItem == null || lastVisibleItem.index != listState.layoutInfo.totalItemsCount - 1) 70.dp else 0.dp
            // The change between the two widths crossfades over 300 ms, at the row's top-right
            // corner.
            Crossfade(
                targetState = padding,
                modifier = Modifier.align(Alignment.TopEnd),
                animationSpec = tween(300)
            ) { width ->
                Spacer(
                    modifier = Modifier
                        .width(width),
                )
            }
        }
    }
}
