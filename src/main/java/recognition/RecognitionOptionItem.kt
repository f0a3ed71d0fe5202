package recognition

import app.recognition.AccountType

/**
 * One selectable option per account type, with its checked state.
 */
data class RecognitionOptionItem(
    val headline: Int,
    val info: Int,
    val type: AccountType,
    val isChecked: Boolean
)
