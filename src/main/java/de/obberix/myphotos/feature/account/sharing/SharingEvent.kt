/*
 * Closed set of sharing screen actions: an element click carries an id and container type, a tab
 * click carries the overview name, the options-icon and cross clicks carry the album, and NoOp
 * carries nothing.
 */
package de.obberix.myphotos.feature.account.sharing

import account.model.Album
import app.search.ContainerType

sealed class SharingEvent {
    data class ClickOnElement(
        val id: String,
        val type: ContainerType
    ) : SharingEvent()

    data class ClickOnTab(val currentOverview: String) : SharingEvent()
    data class ClickOnSharingOptionsIcon(val album: Album) : SharingEvent()
    data class ClickOnUnShareCross(val album: Album) : SharingEvent()
    object NoOp : SharingEvent()
}
