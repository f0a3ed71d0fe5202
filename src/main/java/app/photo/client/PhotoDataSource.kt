package app.photo.client

import account.model.Photo
import app.survey.state.SurveyState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Provides the photos used by the application.
 */
interface PhotoDataSource {

    /**
     * A state flow that describes the state of the [PhotoDataSource].
     */
    val state: StateFlow<SurveyState>

    /**
     * Refreshes the data of the photo data source.
     */
    suspend fun refresh()

    /**
     * Retrieves a flow that presents all of the [Photo] objects that are being tracked by the photo data source.
     */
    val photos: Flow<List<Photo>>
}
