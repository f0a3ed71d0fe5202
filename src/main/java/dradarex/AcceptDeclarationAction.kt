package dradarex

/**
 * Sealed class for different accept declaration actions
 */
sealed class AcceptDeclarationAction {
    /**
     * Emitted when the sheet is dismissed; the dialog reacts by dismissing itself and resetting
     * the login error.
     */
    data object CloseDialog : AcceptDeclarationAction()
    data object Accept : AcceptDeclarationAction()
    data object OpenInfoScreen : AcceptDeclarationAction()
}
