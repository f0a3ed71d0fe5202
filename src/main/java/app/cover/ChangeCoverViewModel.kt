/*
 * Specializes the cover picker by handing it the injected SaveEventUseCase as its cover
 * repository, while the media-fetching use case goes to the parent.
 */
package app.cover

import app.usecase.SaveEventUseCase
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import ui.albumcover.CoverPickerViewModel

class ChangeCoverViewModel(
    private val changeCoverUseCase: SaveEventUseCase,
    fetchMediaUseCase: FetchMediaUseCase
) : CoverPickerViewModel(fetchMediaUseCase) {

    override fun getCoverRepository(): SaveEventUseCase {
        return changeCoverUseCase
    }
}
