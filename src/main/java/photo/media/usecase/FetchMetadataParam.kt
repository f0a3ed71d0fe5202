/*
 * Input for metadata fetching: the media plus an optional session id.
 */
package photo.media.usecase

import account.model.BaseImage

data class FetchMetadataParam(
    val media: BaseImage,
    val sessionId: String?
)
