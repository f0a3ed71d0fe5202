/*
 * Reports whether any album's type name is "projects", returning on the first match; an empty list
 * yields false.
 */
package app.search.usecase

import account.model.Album
import app.search.ContainerType

class CheckAlbumTypeIsProjectUseCase {

    fun containsProjects(albums: List<Album>): Boolean {
        albums
            .forEach {
                if (ContainerType.getTypeName(it.type) == "projects") {
                    return true //optimisation stop computation if project will be found
                }
            }
        return false
    }
}
