/*
 * Renders the faces section of a lightbox bottom sheet from a list of detected faces.
 * FacesLightboxView sorts the faces into named and unnamed. If any face is named, RecognizedFaces
 * shows them as tiles in a horizontal lazy row, with a count title for the unnamed ones when there
 * are any. If every face is unnamed, only that count title and an edit icon appear. The edit icon
 * and the title row both hide the lightbox overlay before navigating to the faces edit
 * destination, and tapping a named tile sends a deep link to that face's album.
 */
package app.lightbox.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkBuilder
import app.faces.DetectedFace
import app.res.DrawableIds
import app.res.ResIdsGroupSeven
import app.res.ResIdsGroupSix
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.theme.AppTheme
import app.theme.typography
import app.ui.auth.GlideImageCompat
import app.ui.auth.getPluralString
import de.obberix.myphotos.MainActivity

@Composable
private fun EditIcon(
    activity: MainActivity,
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // The overlay is hidden before navigation, so the lightbox does not stay on top of the edit
    // screen.
    val onEditIcon = {
        activity.hideLightboxOverlay()
        navController.navigate(ResIdsGroupTwo.facesEditDestination)
    }

    Box(
        modifier = modifier
            .padding(end = 12.dp)
            .clickable { onEditIcon() },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(DrawableIds.editIcon),
            contentDescription = stringResource(StringIds.editIconDescription),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.primary)
        )
    }
}


@Composable
private fun FacesCoversAndNames(context: Context, coverUrl: String?, name: String?, albumId: String?) {

    Column(
        modifier = Modifier
            .padding(end = 4.dp)
            .clickable {
                // Builds a PendingIntent to the album destination of the app's navigation graph
                // and sends it at once. The bundle puts albumId under "ALBUM_ID" even when albumId
                // is null.
                NavDeepLinkBuilder(context)
                    .setGraph(ResIdsGroupSix.navGraph)
                    .setDestination(ResIdsGroupTwo.albumDestination)
                    .setArguments(bundleOf("ALBUM_ID" to albumId))
                    .createPendingIntent()
                    .send()
            },
        horizontalAlignment = Alignment.Start

    ) {
        // A cover or name that is null or blank leaves the Column empty, but the padded, clickable
        // Column is still placed in the row.
        if (!coverUrl.isNullOrBlank() && !name.isNullOrBlank()) {

            GlideImageCompat(
                imageUri = coverUrl, modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(100.dp))
            )
            Text(
                text = name,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.CenterHorizontally),
                style = typography.body2,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun FacesLightboxView(
    facesContainer: List<DetectedFace>,
    activity: MainActivity,
    navController: NavController,
    context: Context
) {

    // These lists are plain locals, not remembered state, so they are rebuilt from facesContainer
    // on every recomposition.
    val unnamed_faces = mutableListOf<DetectedFace>()
    val named_faces = mutableListOf<DetectedFace>()

    // A null, empty or "-" name counts as unnamed. For example, names "Ann", "-" and null give one
    // named face and two unnamed faces.
    facesContainer.forEach { face ->
        if (face.name.isNullOrEmpty() || face.name == "-") unnamed_faces += face
        else named_faces += face
    }

    BottomSheetRow(
        modifier = Modifier,
        painter = painterResource(DrawableIds.facesIcon)
    ) {
        Column {
            // With one named and two unnamed faces, the first branch shows Ann's tile plus a title
            // counting two. When both lists are empty, no branch matches and the Column stays
            // empty.
            when {
                named_faces.isNotEmpty() -> {
                    RecognizedFaces(
                        named_faces,
                        unnamed_faces,
                        context,
                        activity,
                        navController
                    )
                }

                unnamed_faces.isNotEmpty() && named_faces.isEmpty() -> {
                    FacesTitleAndEditIcon(
                        unnamed_faces.size,
                        activity,
                        navController,
                        Modifier.padding(top = 24.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun FacesTitleAndEditIcon(
    size: Int,
    activity: MainActivity,
    navController: NavController,
    modifier: Modifier = Modifier
) {

    // The count picks the plural form of the title resource, which is formatted with "%d".
    val title = getPluralString(ResIdsGroupSeven.facesCountPlural, size, "%d")

    // The whole row navigates the same way EditIcon does, so a tap on the title text also opens
    // the edit screen.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(30.dp)
            .clickable {
                activity.hideLightboxOverlay()
                navController.navigate(ResIdsGroupTwo.facesEditDestination)
            },
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1f gives the title all width not used by the icon, which pushes EditIcon to the
        // end of the row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(top = 6.dp),
                style = typography.body2
            )
        }

        // Edit icon
        EditIcon(
            activity,
            navController,
            Modifier.padding(start = 14.dp, end = 14.dp)
        )
    }
}

@Composable
private fun RecognizedFaces(
    namedFaces: List<DetectedFace>,
    unnamedFaces: List<DetectedFace>,
    context: Context,
    activity: MainActivity,
    navController: NavController
) {

    // The title row only appears when at least one unnamed face exists. Otherwise the edit icon
    // moves into the tile row below.
    if (unnamedFaces.isNotEmpty()) {
        // Show title and edit icon at the top
        FacesTitleAndEditIcon(
            size = unnamedFaces.size,
            activity = activity,
            navController = navController
        )
    }

    // Display named faces in a LazyRow
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp)
    ) {
        // The weighted Box lets the scrolling row fill the remaining width while leaving room for
        // a trailing EditIcon.
        Box(modifier = Modifier.weight(1f)) {
            LazyRow {
                populateFaceRow(namedFaces, context, this)
            }
        }

        // If there are no unnamed faces, show the edit icon next to the named ones
        if (unnamedFaces.isEmpty()) {
            // The top padding of 20 dp moves the icon down, roughly level with the 60 dp cover
            // images rather than at the top of the row.
            EditIcon(
                activity,
                navController,
                modifier = Modifier.padding(start = 14.dp, top = 20.dp, end = 14.dp, bottom = 14.dp)
            )
        }
    }
}


/**
 * The LazyListScope is passed in from the LazyRow's content lambda, so the items are added to that
 * row. Items are addressed by index over faces.size.
 */
private fun populateFaceRow(faces: List<DetectedFace>, context: Context, lazyListScope: LazyListScope) {
    // Each tile shows the face's cover and name and opens its album.
    lazyListScope.items(faces.size) { index ->
        faces[index].let { face ->
            FacesCoversAndNames(context, face.faceCoverUrl, face.name, face.albumId)
        }
    }
}
