/*
 * Runs the container-album use case in the given scope and publishes Loading and then the outcome
 * through a channel exposed as a Flow. Failures are rewrapped as StorageException. For HTTP
 * errors, the message comes from the parsed response body.
 */
package app.viewmodel

import account.model.Album
import account.model.Resource
import album.usecase.ContainerAlbumUseCase
import app.usecase2.handleResultSuspend
import de.obberix.myphotos.data.ContainerId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class CopyLinkedContainerViewModel(
    private val copyLinkedContainerUseCase: ContainerAlbumUseCase,
    private val coroutineScope: CoroutineScope
) {
    companion object

    /**
     * CONFLATED keeps only the newest value, so a slow collector may miss Loading and see only the
     * outcome; trySend never suspends here.
     */
    private val resultChannel = Channel<Resource<Album>>(Channel.CONFLATED)
    /**
     * receiveAsFlow hands each value to just one collector when several collect at once.
     */
    val results: Flow<Resource<Album>> = resultChannel.receiveAsFlow()

    private fun toErrorResult(e: Throwable): Throwable {
        return if (e is HttpException) {
            val errorBody = e.response()?.errorBody()
            val error = errorBody.parseError()
            StorageException(message = toMessage(error))
        } else {
            StorageException("Unknown error occurred: ${e.message}")
        }
    }

    /**
     * Cancelling the returned Job during the use case or the wait drops the outcome, leaving
     * Loading as the last value sent.
     */
    fun copyLinkedContainer(containerId: ContainerId, maxConcurrent: Int): Job =
        coroutineScope.launch {
            resultChannel.trySend(Resource.Loading)
            val params = ContainerAlbumUseCase.Params(containerId, maxConcurrent)
            val result = copyLinkedContainerUseCase.execute(params)
            result.handleResultSuspend(
                {
                    // Emit the successful result only after a short pause
                    delay(5000)
                    resultChannel.trySend(result)
                },
                { e: Throwable -> resultChannel.trySend(Resource.Error(toErrorResult(e))) })
        }
}
