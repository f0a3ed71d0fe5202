/*
 * A cover picker view model that supplies the album load use case as its cover source and passes
 * media fetching to the base class.
 */
package app.ui.cover

import album.usecase.AlbumLoadUseCase
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import ui.albumcover.CoverPickerViewModel

class ChangeCoverViewModel(
    private val changeCoverUseCase: AlbumLoadUseCase,
    fetchMediaUseCase: FetchMediaUseCase
) : CoverPickerViewModel(fetchMediaUseCase = fetchMediaUseCase) {
    override fun getCoverRepository(): AlbumLoadUseCase = changeCoverUseCase
}
