/*
 * Renders a zoomable photo with clickable face tag boxes drawn over it, plus a back-arrow button.
 * FaceDisplayLayout passes the selected face's bounds to ZoomAreaLayout, which supplies the
 * displayed image size, and the image and every tag box are laid out against that size. Each
 * TagBox converts its rectangle from image coordinates to displayed dp and stacks a TagBoxNameTag
 * below it; for named faces the name tag draws a TagBoxTriangle pointer above a white label. A
 * click on a box or its label reports the box id through onTagClick, and the back arrow sends a
 * FaceEditAction.
 */
package app.faces.layout

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.obberix.myphotos.client.faces.TagBoxId
import de.obberix.myphotos.feature.lightbox.faces.FaceEditAction
import app.res.DrawableIds
import app.theme.AppTheme
import app.ui.auth.clickableWithoutAnimation
import app.media.roundToPixel
import app.media.toDp
import app.media.getAnalyticsParams
import app.image.RemoteImage
import zoom.ZoomArea
import zoom.ZoomAreaLayout

@Composable
fun FaceDisplayLayout(
    modifier: Modifier = Modifier,
    state: LightboxFaceEditState,
    selectionState: LightboxFaceEditUIState,
    onAction: (FaceEditAction) -> Unit,
    onTagClick: (TagBoxId) -> Unit = {},
) {
    // The zoom target is worked out again on each recomposition from the selection, so changing
    // the selection changes the area the layout zooms to.
    ZoomAreaLayout(
        modifier,
        selectionState.computeFaceBounds(state.imageSize),
        state.imageSize,
    ) { scaledImageSize ->
        val scaledImageUri = state.imageUri.getAnalyticsParams(roundToPixel(scaledImageSize.height))
        // Keeps the displayed image at the source's proportions, so the tag boxes, which are
        // scaled per axis against the same size, line up with the faces.
        val aspectRatio = state.imageSize.width / state.imageSize.height
        RemoteImage(
            model = { scaledImageUri },
            modifier = Modifier.aspectRatio(aspectRatio)
        )
        // Tag boxes are emitted inside the zoom content so they are positioned in the same scaled
        // coordinate space as the image.
        state.tagBoxes.forEach { tagBox ->
            TagBox(state, scaledImageSize, tagBox, onTagClick)
        }
    }
    // The back arrow is emitted outside the ZoomAreaLayout content, so it is not part of what gets
    // zoomed.
    val backArrowIcon = painterResource(DrawableIds.backArrow)
    Image(
        painter = backArrowIcon,
        contentDescription = "@string/back",
        modifier = Modifier
            .padding(12.dp)
            .shadow(1.dp, RoundedCornerShape(100.dp))
            .background(Color.White, RoundedCornerShape(100.dp))
            .padding(8.dp)
            .clickable {
                // Tapping the arrow asks for back navigation, not only a state change.
                onAction(FaceEditAction.PressBackArrow(navigate = true))
            }
    )
}

@Composable
private fun TagBox(
    state: LightboxFaceEditState,
    scaledImageSize: DpSize,
    tagBox: TagBox,
    onTagClick: (TagBoxId) -> Unit = {},
) {
    // Scale the tag box from image coordinates to the displayed image size.
    val start = scaledImageSize.width * tagBox.rect.left / state.imageSize.width
    val top = scaledImageSize.height * tagBox.rect.top / state.imageSize.height
    // For example, with a displayed width of 200 dp, an image width of 1000 and a rect width of
    // 100, the box is 20 dp wide.
    val width = scaledImageSize.width * tagBox.rect.width / state.imageSize.width
    val height = scaledImageSize.height * tagBox.rect.height / state.imageSize.height
    val boxModifier = Modifier
        .size(width, height)
        .clickableWithoutAnimation {
            onTagClick(tagBox.id)
        }
    // The offset moves the box and its name tag together, so the label stays under its box.
    Column(
        modifier = Modifier.offset(
            x = start,
            y = top
        )
    ) {
        // Only unnamed faces get a white border. Named faces are marked by their label instead.
        val outlinedModifier = when (tagBox.name) {
            is FaceName.Named -> boxModifier
            is FaceName.Unnamed -> boxModifier.border(1.dp, Color.White, RoundedCornerShape(4.dp))
        }
        Box(modifier = outlinedModifier)
        TagBoxNameTag(width, tagBox, onTagClick)
    }
}

@Composable
private fun TagBoxNameTag(
    width: Dp,
    tagBox: TagBox,
    onTagClick: (TagBoxId) -> Unit
) {
    // The empty string for unnamed faces is never shown, because the label below renders only for
    // Named.
    val name = when (tagBox.name) {
        is FaceName.Named -> tagBox.name.name
        is FaceName.Unnamed -> ""
    }
    // Starts at 0, so the first frame offsets the label by half the box width alone. After the
    // first measurement, the state write triggers a recomposition that shifts the label into
    // place.
    var nameTagWidth by remember { mutableStateOf(0) }
    // Centers the name tag horizontally below the tag box.
    val centeredOffset = width / 2
    Column(
        modifier = Modifier
            .onGloballyPositioned {
                // Stores half the measured pixel width. Subtracting it from half the box width
                // centres the label, for example a 40 dp box and a 30 dp label give an offset of 5
                // dp.
                nameTagWidth = it.size.width / 2
            }
            .offset(x = centeredOffset - toDp(nameTagWidth))
            .clickableWithoutAnimation {
                onTagClick(tagBox.id)
            }
    ) {
        if (tagBox.name is FaceName.Named) {
            TagBoxTriangle(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .padding(4.dp)
            ) {
                Text(
                    text = name,
                    modifier = Modifier.align(Alignment.Center),
                    softWrap = false,
                    maxLines = 1,
                    style = AppTheme.typography.caption.copy(fontSize = 10.sp)
                )
            }
        }
    }
}

@Composable
private fun TagBoxTriangle(modifier: Modifier) {
    // Draws a small white pointer that sits above the label and points up at the box.
    Canvas(
        modifier = modifier
            .size(width = 10.dp, height = 5.dp)
            .aspectRatio(1f)
    ) {
        val trianglePath = Path().apply {
            moveTo(size.width / 2f, 10f)
            lineTo(size.width, size.height)
            lineTo(0f, size.height)
            close()
        }
        drawContext.canvas.drawOutline(
            outline = Outline.Generic(trianglePath),
            paint = Paint().apply {
                color = Color.White
            },
        )
    }
}

/**
 * With no selection the default ZoomArea is used. A selected face zooms to its tag box, with 40 dp
 * passed for both extra arguments.
 */
private fun LightboxFaceEditUIState.computeFaceBounds(imageSize: Size): ZoomArea =
    when (this) {
        LightboxFaceEditUIState.NoSelection -> ZoomArea()
        is LightboxFaceEditUIState.Selected -> tagBox.toZoomArea(imageSize, 40.dp, 40.dp)
    }
