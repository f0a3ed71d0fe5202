/*
 * Contract for linking a media selection to a container: a result stream, an error stream, and a
 * link call that returns its Job for joining or cancelling.
 */
package app.mediaselection

import account.model.BaseImage
import app.auth.errors.AppError
import app.event.Event
import androidx.lifecycle.LiveData
import de.obberix.myphotos.data.ContainerId
import kotlinx.coroutines.Job

interface LinkMediaActions {
    val result: LiveData<Event<LinkToContainerParam>>
    val messages: LiveData<Event<AppError>>

    fun linkMediaToContainer(
        containerId: ContainerId,
        selection: List<BaseImage>
    ): Job
}
