/*
 * Builds the next work input holding only favoriteSeriesId: the incoming value is kept when
 * present, otherwise the uploaded photo's id from the chunk response, possibly null.
 */
package de.obberix.myphotos.feature.transfer.worker.series

import androidx.work.Data
import de.obberix.myphotos.client.upload.BackgroundPhotoUploadChunkResponse

internal object FavoriteSeriesInputMerger : (Data, BackgroundPhotoUploadChunkResponse) -> Data {
    override fun invoke(inputData: Data, response: BackgroundPhotoUploadChunkResponse): Data {
        val inputFavoriteSeriesId = inputData.getString("favoriteSeriesId")

        return Data.Builder()
            .putString("favoriteSeriesId", inputFavoriteSeriesId ?: response.photo?.id)
            .build()
    }
}
