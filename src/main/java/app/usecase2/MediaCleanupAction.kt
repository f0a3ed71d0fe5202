/*
 * Produces Unit; producing only asks the photo data source to refresh.
 */
package app.usecase2

import app.photo.client.PhotoDataSource

class MediaCleanupAction(private val mediaRepository: PhotoDataSource) : SuspendProducer<Unit> {
  override suspend fun produce() {
    mediaRepository.refresh()
  }
}
