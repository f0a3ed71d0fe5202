package dradarex

/**
 * Sealed class for different accept declaration actions
 */
sealed class DradaRexAction {
    /**
     * Emitted when the sheet is dismissed; the dialog reacts by dismissing itself and resetting
     * the login error.
     */
    data object CloseDialog : DradaRexAction()
    data object DradaRex : DradaRexAction()
    data object OpenInfoScreen : DradaRexAction()
}
