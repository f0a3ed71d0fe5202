package cover

import de.obberix.myphotos.data.ContainerId
import kotlinx.coroutines.Job

/**
 * Takes the photo picked in a cover picker as the cover of a container.
 */
interface CoverSelection {
    fun updateCover(coverId: String, containerId: ContainerId): Job
}
