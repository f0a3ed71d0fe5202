package selection

/**
 * Pickers: a picker screen starts in selection mode with [hint] as the title until something is
 * selected.
 */
fun BaseSelectionViewModel.showHint(hint: String) = startSelection(hint)
