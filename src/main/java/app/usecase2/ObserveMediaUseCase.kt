/*
 * Hands out the data source's state as a StateFlow, so new collectors receive the current state at
 * once.
 */
package app.usecase2

import app.photo.client.PhotoDataSource
import app.survey.state.SurveyState
import kotlinx.coroutines.flow.StateFlow

class ObserveMediaUseCase(
    private val mediaRepository: PhotoDataSource
) : FlowSupplier<SurveyState>() {
    override operator fun invoke(): StateFlow<SurveyState> {
        return mediaRepository.state
    }
}
