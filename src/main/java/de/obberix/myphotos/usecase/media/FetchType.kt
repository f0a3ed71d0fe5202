/*
 * Names the media source to fetch from (the timeline, local media, a remote container by id, or a
 * local folder by relative path) as serializable data.
 */
package de.obberix.myphotos.usecase.media

import de.obberix.myphotos.data.ContainerId
import kotlinx.serialization.Serializable

@Serializable
sealed class FetchType {

    /**
     * Each variant overrides this flag with a default of false.
     */
    abstract val imagesOnly: Boolean

    @Serializable
    data class Timeline(
        override val imagesOnly: Boolean = false
    ) : FetchType()

    @Serializable
    data class LocalMedia(
        override val imagesOnly: Boolean = false
    ) : FetchType()

    @Serializable
    data class RemoteContainer(
        override val imagesOnly: Boolean = false,
        val id: ContainerId
    ) : FetchType()

    @Serializable
    data class LocalFolder(
        override val imagesOnly: Boolean = false,
        val relativePath: String
    ) : FetchType()
}
