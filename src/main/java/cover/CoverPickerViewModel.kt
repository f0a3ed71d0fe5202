/*
 * Adapts the shared cover picker by giving it the injected ChangeCoverUseCase as its cover
 * repository.
 */
package cover

import faces.ChangeCoverUseCase
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import ui.albumcover.CoverPickerViewModel as BaseCoverPickerViewModel

class CoverPickerViewModel(
    private val changeCoverUseCase: ChangeCoverUseCase,
    fetchMediaUseCase: FetchMediaUseCase
) : BaseCoverPickerViewModel(fetchMediaUseCase) {

    override fun getCoverRepository(): ChangeCoverUseCase {
        return changeCoverUseCase
    }
}
