package message

import selection.BaseSelectionViewModel
import selection.showHint

/**
 * Pickers: shows [message] as the hint of [viewModel]'s selection.
 */
fun postInfoMessage(viewModel: BaseSelectionViewModel, message: String) = viewModel.showHint(message)
