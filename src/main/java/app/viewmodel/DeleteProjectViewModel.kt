/*
 * Deletes projects and products through two use cases. Each use case writes its states into its
 * own LiveData, which observers read as wrapped events.
 */
package app.viewmodel

import account.model.Album
import account.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.errorStates
import app.event.Event
import app.search.usecase.DeleteProductUseCase
import app.search.usecase.DeleteProjectUseCase
import app.usecase2.mapToIsSuccess
import app.usecase2.mapToWrapped
import kotlinx.coroutines.launch

class DeleteProjectViewModel(
    private val deleteProjectUseCase: DeleteProjectUseCase,
    private val deleteProductUseCase: DeleteProductUseCase,
) : ViewModel() {

    private val projectResultChannel = MutableLiveData<Resource<Unit>>()
    private val productResultChannel = MutableLiveData<Resource<Unit>>()
    val projectResult: LiveData<Event<Unit>> = projectResultChannel.mapToWrapped()
    val productResult: LiveData<Event<Unit>> = productResultChannel.mapToWrapped()
    /**
     * Message and loading derive only from the project channel, so product deletions reach
     * observers solely through productResult.
     */
    val message: LiveData<Event<AppError>> = projectResultChannel.errorStates()
    val loading: LiveData<Boolean> = projectResultChannel.mapToIsSuccess()

    fun deleteProject(album: Album) {
        viewModelScope.launch {
            deleteProjectUseCase(album, projectResultChannel)
        }
    }

    /**
     * Independent of deleteProject, so both may be in flight at once, because each writes its own
     * channel.
     */
    fun deleteProduct(album: Album) {
        viewModelScope.launch {
            deleteProductUseCase(album, productResultChannel)
        }
    }
}
