/*
 * Builds a sharing screen in Compose: a header above six tabs that list the shared items held in
 * SharingState.allElements. SharingOverview puts the header and SharingContent in a swipe-refresh
 * column. SharingContent shows a loading circle or the tabs, and maps the state's tab key to an
 * index that picks both the list and its empty message. Each list row pairs a thumbnail
 * (SharedElement) with type-specific name, date, counts and action icons (SharingElementInfo).
 * Every tap, and the pull-to-refresh, is passed out as a SharingEvent through onAction; apart from
 * one remembered list, this code keeps no state of its own.
 */
package de.obberix.myphotos.feature.account.sharing

import account.model.Album
import app.date.formatDateWithDefaults
import de.obberix.myphotos.feature.account.sharing.SharingViewModel.SharingState
import app.media.getAnalyticsParams
import app.res.DrawableIds
import app.res.ResIdsGroupSeven
import app.res.StringIds
import app.search.ContainerType
import app.theme.AppTheme
import app.theme.AppThemeNew
import app.theme.header
import app.theme.icon
import app.theme.small
import app.theme.textSecondary
import app.ui.auth.clickableWithoutAnimation
import app.ui.auth.getPluralString
import app.ui.auth.GlideImageCompat
import app.ui.auth.isEven
import app.ui.auth.LoadingCircle
import app.util.buildPreviewStreamUrl
import app.util.buildPreviewUrl
import dashboard.compose.common.SwipeRefreshColumn
import ui.tabs2.renderTabsView
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.url.ApiBaseUrl

@Composable
private fun SharingContent(state: SharingState, onAction: (SharingEvent) -> Unit) {
    val all = state.allElements.allSharedElements
    val media = state.allElements.photos
    val event = state.allElements.events
    val albums = state.allElements.albums
    val project = state.allElements.projects
    val products = state.allElements.orderedProducts
    // Turns the stored tab key into a tab position, for example "TAB_ALBUMS" gives 3. A null or
    // unknown key falls back to 0, the All tab.
    val selectedIndex = when (state.currentOverview) {
        "TAB_ALL" -> 0
        "TAB_MEDIA" -> 1
        "TAB_EVENT" -> 2
        "TAB_ALBUMS" -> 3
        "TAB_PROJECT" -> 4
        "TAB_PRODUCTS" -> 5
        else -> 0
    }
    // The order here must match lists below and the empty-message when, because one index is used
    // for all three. Each title is a label followed by the list size, for example the albums label
    // then " 4" when there are four albums.
    val tabs = listOf(
        "TAB_ALL" to "${stringResource(StringIds.tabAll)} ${all.size}",
        "TAB_MEDIA" to "${stringResource(StringIds.media)} ${media.size}",
        "TAB_EVENT" to "${stringResource(StringIds.tabEvents)} ${event.size}",
        "TAB_ALBUMS" to "${stringResource(StringIds.tabAlbums)} ${albums.size}",
        "TAB_PROJECT" to "${stringResource(StringIds.tabProjects)} ${project.size}",
        "TAB_PRODUCTS" to "${stringResource(StringIds.tabProducts)} ${products.size}"
    )
    // A tab's position in this list decides which list its page shows, so tabs and lists must be
    // reordered together.
    val lists = listOf(
        all,
        media,
        event,
        albums,
        project,
        products
    )

    // No tabs are composed while loading, so a tab change during that time has nothing to show.
    if (state.loading) {
        Box(modifier = Modifier.fillMaxSize()) {
            LoadingCircle(modifier = Modifier.align(Alignment.Center))
        }
    } else {
        // The tab view starts on the tab stored in state. A click reports the tab's key, not its
        // index, so the state keeps the key and selectedIndex maps it back on the next
        // composition.
        renderTabsView(
            tabKeysAndTitles = tabs,
            initialTab = selectedIndex,
            onClick = { key -> onAction(SharingEvent.ClickOnTab(key)) }
        ) { index ->
            Crossfade(targetState = index, label = "") { page ->
                val list = lists[page]
                // An empty list gets a centred message in place of the LazyColumn.
                if (list.isNotEmpty()) {
                    SharedElementsList(list, onAction)
                } else {
                    // Picks the empty message in the same order as the tabs, for example index 2
                    // gives the events message.
                    val resId = when (index) {
                        0 -> StringIds.emptyAll
                        1 -> StringIds.emptyMedia
                        2 -> StringIds.emptyEvents
                        3 -> StringIds.emptyAlbums
                        4 -> StringIds.emptyProjects
                        5 -> StringIds.emptyProducts
                        else -> StringIds.fallbackLabel
                    }

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(resId),
                            modifier = Modifier.align(alignment = Alignment.CenterHorizontally).padding(horizontal = 10.dp, vertical = 30.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SharingElementInfo(element: Album, onAction: (SharingEvent) -> Unit) {
    val type = element.type
    val isPhotoShare = type == ContainerType.PhotosShareDestination
    // The name comes from the album first, then from an ordered product's article description, and
    // otherwise is empty. A photo share always takes the fixed shared-photos string instead.
    var elementName = element.name ?: (type as? ContainerType.OrderedProducts)?.orderedProductData?.articleDescription ?: ""
    if (isPhotoShare) {
        elementName = stringResource(StringIds.sharedPhotos)
    }

    Column(modifier = Modifier.padding(start = 5.dp)) {
        Column {
            // With an empty name the Text and its 10dp bottom padding are left out.
            if (elementName != "") Text(
                text = elementName,
                modifier = Modifier.padding(bottom = 10.dp),
                fontWeight = FontWeight.Light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Projects and OrderedProducts are matched with is because they are classes that carry
            // data. The other types are compared by equality, and anything else gets the fallback
            // label.
            val typeLabel = when {
                type == ContainerType.EventType -> stringResource(StringIds.typeEvent)
                type == ContainerType.PhotosShareDestination -> stringResource(StringIds.media)
                type == ContainerType.AlbumType -> stringResource(StringIds.typeAlbum)
                type is ContainerType.OrderedProducts -> stringResource(StringIds.typeOrderedProduct)
                type is ContainerType.Projects -> stringResource(StringIds.typeProject)
                else -> stringResource(StringIds.fallbackLabel)
            }

            // The 50dp minimum height keeps room in the box for the action icons, which sit at its
            // bottom end over the text column.
            Box(modifier = Modifier.defaultMinSize(minHeight = 50.dp).fillMaxWidth()) {
                Column(modifier = Modifier.align(Alignment.TopStart)) {
                    EventDate(element)
                    ImageAndVideoCount(element)
                    Text(
                        text = typeLabel,
                        modifier = Modifier.padding(top = 2.dp),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.small
                    )
                }
                SharingActions(modifier = Modifier.align(Alignment.BottomEnd), album = element, onAction = onAction)
            }
        }
    }
}

@Composable
private fun SharingHeader() {
    Column(
        modifier = Modifier.padding(AppThemeNew.dimens.header),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = stringResource(StringIds.sharingTitle), modifier = Modifier)
    }
}

@Composable
fun SharingOverview(state: SharingState, onAction: (SharingEvent) -> Unit) {
    // The refresh indicator is never shown, so a pull only sends NoOp and the screen stays as it
    // is until the state changes.
    SwipeRefreshColumn(
        isRefreshing = false,
        onRefresh = {
            onAction(SharingEvent.NoOp)
        },
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SharingHeader()
                SharingContent(state, onAction)
            }
        }
    )
}

/**
 * Builds a preview URL for the given id from the current API base URL.
 */
private fun getUrlFromId(id: String): String {
    return ApiBaseUrl.value.buildPreviewUrl(id, 0, "300")
}

/**
 * A project preview URL uses both the container id and the project's own previewId.
 */
private fun ContainerType.Projects.getUrl(id: String): String {
    return ApiBaseUrl.value.buildPreviewStreamUrl(id, projectData.previewId)
}

/**
 * Projects get a stream preview URL and ordered products a preview URL from the album id. All
 * other types use the cover photo, and when coverPhotoUri is null the safe call plus toString
 * gives the text "null".
 */
private fun Album.getImageUrl(): String {
    return when (type) {
        is ContainerType.Projects -> (type as ContainerType.Projects).getUrl(id)
        is ContainerType.OrderedProducts -> getUrlFromId(id)
        else -> coverPhotoUri?.getAnalyticsParams(300)
            .toString()
    }
}

@Composable
private fun SharedElement(element: Album, onAction: (SharingEvent) -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val imageUrl = element.getImageUrl()
        // getImageUrl yields "null" when there is no cover photo
        if (imageUrl == "null") {
            // The placeholder has the same 70dp size as a loaded image, so rows with and without
            // covers line up.
            Image(
                painter = painterResource(DrawableIds.placeholderImage),
                contentDescription = null,
                modifier = Modifier.size(70.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color.DarkGray),
            )
        } else {
            GlideImageCompat(
                imageUri = imageUrl,
                modifier = Modifier.size(70.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .align(Alignment.CenterHorizontally)
            )
        }
    }

    // The thumbnail column and the info are siblings, and the row that calls this lays them out
    // side by side.
    SharingElementInfo(
        element = element,
        onAction = onAction,
    )
}

@Composable
private fun SharedElementsList(list: List<Album>, onAction: (SharingEvent) -> Unit) {
    // The list is kept across recompositions until a different list is given
    val elements = remember(list) { list }
    LazyColumn {
        // Rows are keyed by album id, and LazyColumn throws on duplicate keys, so ids must be
        // unique within a list. The background alternates by position: index 0 is light gray and
        // index 1 is translucent gray.
        items(
            elements,
            key = { it.id }
        ) { photo ->
            val background =
                if (elements.indexOf(photo).isEven()) Color.LightGray else Color.Gray.copy(
                    alpha = 0.3F
                )

            // A tap on a photo-share row does nothing. Any other row sends ClickOnElement with the
            // album's id and type.
            val clickOnCombo: () -> Unit = {
                photo.takeIf { it.type != ContainerType.PhotosShareDestination }
                    ?.let { onAction(SharingEvent.ClickOnElement(it.id, it.type)) }
                    ?: Unit
            }

            // The modifier makes the whole row the tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background)
                    .padding(horizontal = 5.dp, vertical = 10.dp)
                    .clickableWithoutAnimation(clickOnCombo),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                SharedElement(photo, onAction)
            }
        }
    }
}

@Composable
private fun SharingActions(modifier: Modifier, album: Album, onAction: (SharingEvent) -> Unit) {
    // Share destinations get no sharing-options icon. Only the unshare icon is shown for them.
    val isShareDestination = album.type == ContainerType.PhotosShareDestination

    // The fixed 85 by 25 dp box holds 10 + 25 + 15 dp for the first slot and 25 dp for the unshare
    // icon, 75 dp in all.
    Row(
        modifier = modifier.size(85.dp, 25.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (!isShareDestination) {
            Image(
                painter = painterResource(DrawableIds.iconShareOptions),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 10.dp, end = 15.dp)
                    .size(25.dp)
                    .clickableWithoutAnimation { onAction(SharingEvent.ClickOnSharingOptionsIcon(album)) },
                colorFilter = ColorFilter.tint(AppTheme.colors.icon)
            )
        } else {
            // The Spacer takes the same padding and size as the options icon, so the unshare icon
            // stays in the same place on every row.
            Spacer(modifier = Modifier.padding(start = 10.dp, end = 15.dp).size(25.dp))
        }

        // Every row shows the unshare icon, and a tap on it sends ClickOnUnShareCross with the
        // whole album.
        Image(
            painter = painterResource(DrawableIds.iconUnshare),
            contentDescription = "",
            modifier = Modifier
                .size(25.dp)
                .clickableWithoutAnimation { onAction(SharingEvent.ClickOnUnShareCross(album)) },
            colorFilter = ColorFilter.tint(AppTheme.colors.icon)
        )
    }
}

@Composable
private fun EventDate(element: Album) {
    val type = element.type

    // Only event containers show a date. For every other type this composable emits nothing.
    type.takeIf { type == ContainerType.EventType }
        ?.let {
            val startDate =
                element.startDate?.let(::formatDateWithDefaults)
            val endDate =
                element.endDate?.let(::formatDateWithDefaults)

            // When the start and end dates format to the same text, for example both on one day or
            // both null, only one date is shown. Otherwise the text shows start " - " end.
            if (startDate != endDate) {
                Text(
                    text = "$startDate - $endDate",
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.small,
                    modifier = Modifier.padding(bottom = 3.dp)
                )
            } else {
                Text(
                    text = "$startDate",
                    modifier = Modifier.padding(bottom = 3.dp),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.small,
                )
            }
        }
}

@Composable
private fun ImageAndVideoCount(element: Album) {
    // A missing video count is treated as zero, so it hides the video row.
    val videoCount = element.videoCount ?: 0
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each count row appears only when its count is above zero. An album with no photos and no
        // videos gives an empty row.
        if (element.photoCount > 0) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // getPluralString picks the plural form from photoCount, so one photo and several
                // photos read differently.
                val photoText = getPluralString(ResIdsGroupSeven.photoCount, element.photoCount, "%d")
                Image(
                    painter = painterResource(DrawableIds.iconPhoto),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 5.dp).size(20.dp),
                    colorFilter = ColorFilter.tint(color = AppTheme.colors.textSecondary)
                )
                Text(
                    text = photoText,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.small,
                    modifier = Modifier.padding(end = 5.dp)
                )
            }
        }

        if (videoCount > 0) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Same as the photo count, with the plural chosen by videoCount.
                val videoText = getPluralString(ResIdsGroupSeven.videoCount, videoCount, "%d")
                Image(
                    painter = painterResource(DrawableIds.iconVideo),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 5.dp).size(20.dp),
                    colorFilter = ColorFilter.tint(color = AppTheme.colors.textSecondary)
                )
                Text(
                    text = videoText,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.small,
                    modifier = Modifier.padding(end = 5.dp)
                )
            }
        }
    }
}
