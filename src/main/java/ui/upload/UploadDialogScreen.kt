/*
 * Renders the dialog in which the user picks where an upload goes, as a scrollable list of events
 * followed by albums, with loading states around it. The view model's uiState is collected once at
 * the top and passed down as UploadDialogState; the composables below keep no state of their own
 * apart from scroll state. Every user choice leaves through the one onUploadMoreAction callback as
 * an UploadMoreAction value, so the caller decides what creating, skipping, sharing, loading more
 * or uploading into a container means. AlbumKind picks which fields of the state and which strings
 * each of the two sections uses.
 */
package ui.upload

import account.model.Album

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.date.formatDateRange

import app.media.getAnalyticsParams

import app.res.DrawableIds
import app.res.StringIds

import app.search.ContainerType

import app.theme.AppTheme
import app.theme.avatarBackground
import app.theme.body
import app.theme.link

import app.ui.auth.LoadingCircle as LoadingIndicator

import com.skydoves.landscapist.glide.GlideImage as ThumbnailImage

import app.ui.profile.buildProfilePhotoUrl
import app.ui.profile.resolvePhotoOrName

import feature.compose.common.BlockingLoading

import upload.UploadSource

/**
 * Entry point. isUploadDirect both shows the upload-in-photos header and is passed down as
 * viewAlbum, where it picks titleLocal over titleRemote in each section headline.
 */
@Composable
fun UploadDialogScreen(
    viewModel: UploadSelectionViewModel,
    isUploadDirect: Boolean,
    uploadContext: UploadSource,
    onUploadMoreAction: (action: UploadMoreAction) -> Unit = {}
) {
    // collectAsState recomposes the screen on each new state, and every child below reads from
    // this one snapshot.
    val viewState by viewModel.uiState.collectAsState()
    // True only for SEND_MEDIA. It adds a 20dp top spacer and turns off the suggestion block in
    // DialogContent.
    val valueProposalsFromTagAvailable =
        uploadContext == UploadSource.SEND_MEDIA

    // Called on every composition with isUploading, whichever branch below is drawn.
    BlockingLoading(viewState.isUploading)
    // While suggestions load, only the spinner is drawn, even if events or albums are already in
    // the state.
    if (viewState.isLoadingSuggestions) {
        Column(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LoadingIndicator(Modifier.padding(10.dp).size(30.dp))
        }
    } else {
        // The interop connection lets the inner verticalScroll take part in nested scrolling with
        // an enclosing View-based scroll container.
        Box(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .nestedScroll(rememberNestedScrollInteropConnection())
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                if (valueProposalsFromTagAvailable) {
                    Spacer(modifier = Modifier.height(20.dp))
                }
                if (isUploadDirect) {
                    uploadInPhotosHeader(onUploadMoreAction)
                }
                // Events must come first. The albums section shows the suggestion only when events
                // is empty, so the suggestion sits above whichever non-empty list is drawn first.
                DialogContent(viewState, AlbumKind.EVENT, isUploadDirect, valueProposalsFromTagAvailable, onUploadMoreAction)
                DialogContent(viewState, AlbumKind.ALBUM, isUploadDirect, valueProposalsFromTagAvailable, onUploadMoreAction)
            }
        }
    }
}

/**
 * The header shown for a direct upload: a title and a bordered button whose tap emits
 * CreateEventAction.
 */
@Composable
private fun uploadInPhotosHeader(onUploadMoreAction: (action: UploadMoreAction) -> Unit) {
    Text(
        text = stringResource(StringIds.uploadInPhotosTitle),
        modifier = Modifier.padding(bottom = 10.dp),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
    )

    Column(
        modifier = Modifier.padding(bottom = 15.dp)
    ) {
        Box(
            modifier = Modifier
                .clickable { onUploadMoreAction(UploadMoreAction.CreateEventAction) }
                .border(
                    width = 1.dp,
                    color = Color.Gray,
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(start = 10.dp, top = 5.dp, end = 20.dp, bottom = 5.dp)
        ) {
            Row {
                Icon(
                    painter = painterResource(DrawableIds.icUpload),
                    contentDescription = null
                )
                Text(
                    text = stringResource(StringIds.uploadInPhotosButton),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 2.dp),
                    textAlign = TextAlign.Center
                )
            }
        }

    }
}

/**
 * Chooses the list, has-more flag and loading-more flag for albumKind from the state, then draws
 * the headline and either the list or an empty caption. viewAlbum only reaches Headline.
 */
@Composable
private fun DialogContent(
    uploadDialogState: UploadDialogState,
    albumKind: AlbumKind,
    viewAlbum: Boolean,
    valueProposalsFromTagAvailable: Boolean,
    onUploadMoreAction: (action: UploadMoreAction) -> Unit
) {
    with(uploadDialogState) {
        val list: List<Album>
        val showMore: Boolean
        val isLoadingMore: Boolean
        // These when blocks assign vals, so each must cover every AlbumKind. A new kind needs an
        // arm in all three.
        when (albumKind) {
            AlbumKind.EVENT -> {
                list = events
            }

            AlbumKind.ALBUM -> {
                list = albums
            }
        }

        showMore = when (albumKind) {
            AlbumKind.EVENT -> {
                hasMoreEvents
            }

            AlbumKind.ALBUM -> {
                hasMoreAlbums
            }
        }

        isLoadingMore = when (albumKind) {
            AlbumKind.EVENT -> {
                isLoadingMoreEvents
            }

            AlbumKind.ALBUM -> {
                isLoadingMoreAlbums
            }
        }

        // The headline is drawn even for an empty list, so its add link stays reachable.
        Headline(albumKind, viewAlbum, onUploadMoreAction)

        if (list.isNotEmpty()) {
            // Events always use eventSubtitle, while albums take the subtitle carried by
            // AlbumKind. Example of the suggestion rule below, for a source other than SEND_MEDIA:
            // events=[e], albums=[a] puts it in the events section only; events=[], albums=[a]
            // puts it in the albums section; if both lists are empty, no section shows it.
            val subTitle =
                if (albumKind == AlbumKind.EVENT) StringIds.eventSubtitle
                else albumKind.subtitle
            // The flag is true only for SEND_MEDIA, so the suggestion block appears once for every
            // other upload source (in the events section, or the albums one when there are no
            // events) and is hidden when sending media.
            if (!valueProposalsFromTagAvailable && (albumKind == AlbumKind.EVENT || events.isEmpty())) {
                // suggestions are not offered when sending media
                Suggestion(uploadDialogState, onUploadMoreAction)
            }
            Text(
                text = stringResource(subTitle),
                modifier = Modifier.padding(bottom = 5.dp),
                color = Color.Gray,
                style = AppTheme.typography.caption
            )
            // Each item's action comes from its own type, not from albumKind. An entry whose type
            // is AlbumType sends an album action even inside the events section.
            list.forEach { item ->
                Item(item, item.type, onUploadMoreAction)
            }
            // While more is loading, the spinner is added above the show-more link rather than
            // replacing it.
            if (showMore) {
                if (isLoadingMore) {
                    LoadingIndicator(Modifier.padding(10.dp).size(30.dp))
                }
                Text(
                    text = stringResource(StringIds.showMore),
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .clickable {
                            // The action comes from AlbumKind and differs from the Skip or Share
                            // action that Headline sends.
                            onUploadMoreAction(albumKind.moreAction)
                        },
                    color = AppTheme.colors.link
                )
            }
        } else {
            // An empty list shows only this caption, with no subtitle, suggestion or show-more
            // link.
            Text(
                text = stringResource(if (albumKind == AlbumKind.EVENT) StringIds.noEvents else StringIds.noAlbums),
                modifier = Modifier.padding(bottom = 5.dp),
                color = Color.Gray,
                style = AppTheme.typography.caption
            )
        }
    }
}

/**
 * Draws a section title and a "+" link side by side in one row.
 */
@Composable
private fun Headline(albumKind: AlbumKind, viewAlbum: Boolean, onUploadMoreAction: (action: UploadMoreAction) -> Unit) {
    // For events the add link sends SkipAction and for albums it sends ShareAction. These are the
    // only actions Headline sends.
    val moreAction: UploadMoreAction
    when (albumKind) {
        AlbumKind.EVENT -> {
            moreAction = UploadMoreAction.SkipAction
        }

        AlbumKind.ALBUM -> {
            moreAction = UploadMoreAction.ShareAction
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(top = 5.dp, bottom = 10.dp)
    ) {
        // Weights 5 and 3 give the title 5/8 of the row width and the link 3/8, before the link's
        // 10dp end padding.
        Text(
            text = stringResource(if (viewAlbum) albumKind.titleLocal else albumKind.titleRemote),
            modifier = Modifier.weight(5f),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The "+ " prefix is added here in code, so the string resource holds only the label.
        val addingText = "+ " + stringResource(albumKind.addingText)
        Text(
            text = addingText,
            modifier = Modifier
                .weight(3f)
                .padding(end = 10.dp)
                .clickable { onUploadMoreAction(moreAction) },
            color = AppTheme.colors.link,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Maps the container type to an upload action and draws the thumbnail, info and sharing columns.
 * Any type other than AlbumType or EventType gives null, and then the row still takes taps but
 * sends nothing.
 */
@Composable
private fun Item(album: Album, containerType: ContainerType, onUploadMoreAction: (action: UploadMoreAction) -> Unit) {
    val addEventOrAlbumModelForAutoUploadWizard =
        when (containerType) {
            is ContainerType.AlbumType -> {
                UploadMoreAction.UploadIntoAlbumAction(album.id)
            }

            is ContainerType.EventType -> {
                UploadMoreAction.UploadIntoEventAction(album.id)
            }

            else -> {
                null
            }
        }

    // IntrinsicSize.Max makes the row as tall as its tallest child, so SharedOrLinkedInfo's
    // fillMaxSize centres against the 65dp thumbnail and info column.
    return Row(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .fillMaxWidth()
            .clickable {
                if (addEventOrAlbumModelForAutoUploadWizard != null) {
                    onUploadMoreAction(addEventOrAlbumModelForAutoUploadWizard)
                }
            }
            .height(IntrinsicSize.Max)
    ) {

        // The safe call gives null when the album has no cover URI, and that selects the
        // placeholder branch.
        val albumThumbnail = album.coverPhotoUri?.getAnalyticsParams(300)

        if (albumThumbnail != null) {
            // With weights 1, 3 and 1 on thumbnail, info and sharing columns, the thumbnail gets a
            // fifth of the row width.
            ThumbnailImage(
                { albumThumbnail },
                Modifier
                    .size(65.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .weight(1f)
            )
        } else {
            // placeholder when the album has no cover image
            Box(
                modifier = Modifier
                    .size(65.dp)
                    .background(Color.White)
                    .clip(RoundedCornerShape(5.dp))
                    .weight(1f)
            ) {
                Image(
                    painter = painterResource(DrawableIds.icAlbumPlaceholder),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(Color.Gray)
                )
            }
        }
        ItemInfo(album, Modifier.weight(3f))
        SharedOrLinkedInfo(album, Modifier.weight(1f))
    }
}

/**
 * Stacks name, optional date range and photo/video counts, centred in a 65dp-high column that
 * matches the thumbnail.
 */
@Composable
private fun ItemInfo(album: Album, modifier: Modifier = Modifier) {
    return Column(
        modifier = modifier
            .padding(start = 15.dp)
            .height(65.dp),
        verticalArrangement = Arrangement.Center
    ) {
        // A null name shows as an empty line, so the layout of the column stays the same.
        Text(
            text = album.name ?: "",
            fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        // When the formatted range is empty, the date line is left out rather than drawn as a
        // blank caption.
        val dateRange = formatDateRange(album.startDate, album.endDate)
        if (dateRange != "") {
            Text(
                text = formatDateRange(album.startDate, album.endDate),
                color = Color.Gray,
                style = AppTheme.typography.caption
            )
        }
        // Counts are shown as plain numbers, including zero.
        Row {
            Icon(
                painter = painterResource(DrawableIds.icPhoto),
                contentDescription = null,
                modifier = Modifier.padding(end = 5.dp),
                tint = Color.Gray
            )
            Text(
                album.photoCount.toString(),
                modifier = Modifier.padding(end = 5.dp),
                color = Color.Gray,
                style = AppTheme.typography.caption
            )
            Icon(
                painter = painterResource(DrawableIds.icVideo),
                contentDescription = null,
                modifier = Modifier.padding(end = 5.dp),
                tint = Color.Gray
            )
            Text(album.videoCount.toString(), color = Color.Gray, style = AppTheme.typography.caption)
        }
    }
}

/**
 * Right-aligned, vertically centred column. It shows the originator's avatar when one resolves,
 * otherwise a link icon when the album is linked, otherwise nothing.
 */
@Composable
private fun SharedOrLinkedInfo(
    album: Album,
    modifier: Modifier = Modifier
) {
    // a shared album shows its owner, a linked one the link icon
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        // The receiver for resolvePhotoOrName is album.originator, so those
        // calls read the owner while the argument is the sharer.
        with(album.originator) {
            // The this? call makes a null originator fall through to the isLinked branch. For
            // example, originator null with isLinked true shows the link icon, and with isLinked
            // false leaves the column empty.
            if (this?.resolvePhotoOrName(album.isLinked)?.first != null) {
                // resolvePhotoOrName is called twice, once for the text and once for the isPhoto
                // flag; both calls run against album.originator through the enclosing with block.
                profileCircle(
                    resolvePhotoOrName().first,
                    resolvePhotoOrName().second
                )
            } else if (album.isLinked) {
                // Reached only when no avatar resolved. An album with both a resolvable originator
                // and isLinked shows the avatar alone.
                Icon(
                    painter = painterResource(DrawableIds.icLink),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 10.dp),
                )
            }
        }
    }
}

// Shows the profile photo when one is available, otherwise the initials.
@Composable
fun profileCircle(photoOrInitials: String?, isPhoto: Boolean) {
    // The one string holds either an image URL or initials, and isPhoto alone decides whether it
    // is loaded as an image or drawn as text.
    when (isPhoto) {
        true -> ProfileImage(photoOrInitials)
        false -> ProfileInitialize(photoOrInitials)
    }
}

@Composable
private fun ProfileImage(photoUrl: String?) {
    // Loaded through Glide from the lambda and clipped to a 40dp circle.
    ThumbnailImage(
        { photoUrl },
        Modifier
            .size(40.dp)
            .clip(CircleShape)
    )
}

@Composable
private fun ProfileInitialize(initials: String?) {
    // Same 40dp circle as ProfileImage, so photo and initials line up. Null initials leave a plain
    // coloured circle.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(AppTheme.colors.avatarBackground),
        contentAlignment = Alignment.Center
    ) {
        if (initials != null) {
            Text(
                initials,
                color = Color.White,
                style = AppTheme.typography.body
            )
        }
    }
}

/**
 * Shows a spinner while the best suggestion is being worked out, then the suggested item under a
 * caption. Both appear together if the state has isCalculatingBestSuggestion and bestSuggestion at
 * the same time.
 */
@Composable
private fun Suggestion(
    uploadDialogState: UploadDialogState,
    onUploadMoreAction: (action: UploadMoreAction) -> Unit,
) {
    if (uploadDialogState.isCalculatingBestSuggestion) {
        LoadingIndicator(
            modifier = Modifier
                .padding(10.dp)
                .size(30.dp)
        )
    }

    val suggestedEvent = uploadDialogState.bestSuggestion
    if (suggestedEvent != null) {

        Text(
            text = stringResource(StringIds.suggestedEventTitle),
            modifier = Modifier.padding(bottom = 5.dp),
            color = Color.Gray,
            style = AppTheme.typography.caption
        )
        // Uses the suggestion's own type, so tapping it sends the same action it would send from
        // its list section.
        Item(suggestedEvent, suggestedEvent.type, onUploadMoreAction)
    }
}
