package de.obberix.myphotos.client.projects

import de.obberix.myphotos.client.album.SharingConfigurationResponse

/**
 * Server view of a project; nullable fields may be absent in the JSON, while non-null ones must be
 * present for parsing to succeed.
 */
data class ProjectResponse(
    /**
     * Id of the resource for GET-calls on other resources
     */
    val id: String,
    /**
     * User chosen title to identify the project
     */
    val title: String,
    /**
     * Short description of the product this Project is built with
     */
    val productDescription: String,
    val lockHint: String?,
    /**
     * Version of client that created/modified the project
     */
    val clientVersion: String,
    /**
     * Opaque token used in order processing
     */
    val orderTxtToken: String,
    val clientMetaInfo: String?,
    /**
     * Id of checkout lock
     */
    val lockId: String?,
    /**
     * Id of projects preview
     */
    val previewId: String?,
    /**
     * Id of user that created the project
     */
    val originatorUserId: String?,
    /**
     * Id describing the supplier
     */
    val tradingPartnerId: Int,
    val clientId: Int,
    /**
     * Id describing the product
     */
    val articleId: Int,
    /**
     * Id describing the product group
     */
    val articleGroupId: Int,
    /**
     * Version of the internal format of the project
     */
    val formatVersion: Int,
    /**
     * Project creation timestamp
     */
    val tsCreated: Long,
    /**
     * Timestamp of last change to this projects content
     */
    val tsContentChanged: Long,
    /**
     * The storage used by the photos of the project
     */
    val storageUsedInBytes: Long,
    /**
     * Identifier to distinguish similar projects from each other
     */
    val opsProjectId: Int?,
    /**
     * Timestamp of when the lockHint was generated
     */
    val lockTimestamp: Long?,
    /**
     * Actual size used by the project in bytes
     */
    val realStorageUsedInBytes: Long?,
    /**
     * Upload progress for photos, gives the percentage of uploaded photos
     */
    val uploadPercent: Int?,
    /**
     * Optional field which links to the order where the project was originally based on
     */
    val opsOrderId: Long?,
    /**
     * Optional field which links to the position in the order where the project was originally based on
     */
    val opsPositionId: Int?,
    val detailPreviewAvailable: Boolean,
    /**
     * Current configuration of the sharing this project belonged to
     */
    val sharingConfiguration: SharingConfigurationResponse?,
    /**
     * Timestamp of when the project was moved to the recycling bin
     * or null if it has not been moved to the bin yet.
     */
    val trashTs: Long?
)
