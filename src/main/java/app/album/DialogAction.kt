/*
 * Lists every user action the create screen can send back to the dialog, with the new value for
 * each field edit.
 */
package app.album

sealed class DialogAction {

    data object CloseDialog : DialogAction()

    data object CreateClicked : DialogAction()

    data class SetName(val name: String) : DialogAction()

    data class SetStartDate(val startDate: Long) : DialogAction()

    data class SetEndDate(val endDate: Long) : DialogAction()

}
