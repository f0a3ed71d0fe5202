/*
 * Removal input; RemoveFromEventViewModel also stores its event id in albumId.
 */
package app.mediaselection

import account.model.BaseImage

data class RemoveFromContainerParam(
        val albumId: String,
        val mediaItems: List<BaseImage>)
