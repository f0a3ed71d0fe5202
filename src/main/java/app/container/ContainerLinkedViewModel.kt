/*
 * Media list view model whose link actions are delegated to the supplied LinkMediaActions, adding
 * a call that links the current selection to a container.
 */
package app.container

import app.media.viewmodel.MediaListViewModel
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import app.mediaselection.LinkMediaActions

class ContainerLinkedViewModel(
    private val linkToContainerViewModel: LinkMediaActions,
    fetchMediaUseCase: FetchMediaUseCase,
) : MediaListViewModel(fetchMediaUseCase), LinkMediaActions by linkToContainerViewModel {

    fun linkToContainer(containerId: ContainerId){
        // Nothing is linked when selectedMedia returns null.
        this.selectedMedia()?.also {list -> linkToContainerViewModel.linkMediaToContainer(containerId, list)  }
    }
}
