/*
 * Converts the client's share responses into SharingConfiguration. Each mapper copies the token,
 * password flag, expiry and link unchanged. A null boolean from the response becomes false, and
 * any flag that a response type does not supply is fixed to false.
 */
package sharing.model

import de.obberix.myphotos.client.album.SharingConfigurationResponse
import de.obberix.myphotos.client.sharing.SharedAlbumResponse
import de.obberix.myphotos.client.sharing.SharedProductResponse
import de.obberix.myphotos.client.sharing.SharedProjectResponse

/**
 * The general mapping reads every guest permission from the response and treats null as false.
 */
internal fun SharingConfigurationResponse.toSharingConfiguration(): SharingConfiguration {
    return SharingConfiguration(
        token = this.shareToken,
        hasPassword = this.hasSharePassword ?: false,
        shareUntil = this.shareUntil,
        shareLink = this.shareLink,
        guestsCanUpload = this.guestsCanUpload ?: false,
        guestsCanCopy = this.guestsCanCopy ?: false,
        guestsCanOrderProduct = this.guestsCanOrderProduct ?: false,
        publishMetaData = this.publishMetadata ?: false,
    )
}

/**
 * Shared albums never allow ordering or copying here; only the upload and metadata flags come from
 * the response.
 */
internal fun SharedAlbumResponse.toAlbumSharingConfiguration(): SharingConfiguration {
    return SharingConfiguration(
        token = this.shareToken,
        hasPassword = this.hasSharePassword ?: false,
        shareUntil = this.shareUntil,
        shareLink = this.shareLink,
        guestsCanUpload = this.guestsCanUpload ?: false,
        guestsCanOrderProduct = false,
        guestsCanCopy = false,
        publishMetaData = this.publishMetadata ?: false,
    )
}

/**
 * For products, upload and metadata publishing are always false.
 */
internal fun SharedProductResponse.toProductSharingConfiguration(): SharingConfiguration {
    return SharingConfiguration(
        token = this.shareToken,
        hasPassword = this.hasSharePassword ?: false,
        shareUntil = this.shareUntil,
        shareLink = this.shareLink,
        guestsCanUpload = false,
        guestsCanOrderProduct = this.guestsCanOrderProduct ?: false,
        guestsCanCopy = this.guestsCanOrderProduct ?: false,
        publishMetaData = false,
    )
}

/**
 * Projects keep only the copy permission; upload, ordering and metadata publishing are fixed to
 * false.
 */
internal fun SharedProjectResponse.toProjectSharingConfiguration(): SharingConfiguration {
    return SharingConfiguration(
        token = this.shareToken,
        hasPassword = this.hasSharePassword ?: false,
        shareUntil = this.shareUntil,
        shareLink = this.shareLink,
        guestsCanUpload = false,
        guestsCanOrderProduct = false,
        guestsCanCopy = this.guestsCanCopy ?: false,
        publishMetaData = false,
    )
}
