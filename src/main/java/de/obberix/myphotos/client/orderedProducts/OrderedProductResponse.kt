/*
 * Describes one ordered product as the service returns it: metadata, page and storage figures,
 * cover ratios, originator, sharing and preview settings.
 */
package de.obberix.myphotos.client.orderedProducts

import de.obberix.myphotos.client.album.OriginatorProfileResponse
import de.obberix.myphotos.client.album.SharingConfigurationResponse

/**
 * Every field but refinement is nullable, so any of them may be absent and readers must check for
 * null.
 */
data class OrderedProductResponse(
    val id: String?,
    val tsCreated: Long?,
    val title: String?,
    val pages: Int?,
    val backCoverIndex: Long?,
    val articleDescription: String?,
    val articleGroupId: Int?,
    val clientId: Int?,
    val storageUsedInBytes: Long?,
    val coverFrontRatio: Double?,
    val coverBackRatio: Double?,
    val inPageRatio: Double?,
    val originatorProfile: OriginatorProfileResponse?,
    val refinement: Boolean,
    val sharingConfiguration: SharingConfigurationResponse?,
    val trashTs: Long?,
    val previewConfiguration: PreviewConfiguration?
)
