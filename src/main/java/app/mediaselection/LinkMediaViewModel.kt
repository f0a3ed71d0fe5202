/*
 * Implements LinkMediaActions by wrapping the container id and selection into a
 * LinkToContainerParam and handing it, with a private Resource holder, to the link use case in
 * viewModelScope.
 */
package app.mediaselection

import account.model.BaseImage
import account.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.errorStates
import app.event.Event
import app.usecase2.mapToIsSuccess
import app.usecase2.mapToWrapped
import de.obberix.myphotos.data.ContainerId
import linking.LinkMediaToContainerUseCase
import kotlinx.coroutines.launch

class LinkMediaViewModel(
        private val linkMediaToContainerUseCase: LinkMediaToContainerUseCase
) : ViewModel(), LinkMediaActions {

    private val mutableResult = MutableLiveData<Resource<LinkToContainerParam>>()
    override val result: LiveData<Event<LinkToContainerParam>> = mutableResult.mapToWrapped()
    override val messages: LiveData<Event<AppError>> = mutableResult.errorStates()
    /**
     * A third view of the same holder, so link success, errors and canLink all change together.
     */
    val canLink: LiveData<Boolean> = mutableResult.mapToIsSuccess()

    override fun linkMediaToContainer(
        containerId: ContainerId,
        selection: List<BaseImage>
    ) = viewModelScope.launch {
        linkMediaToContainerUseCase(
                LinkToContainerParam(
                        containerId, selection
                ), mutableResult
        )
    }
}
