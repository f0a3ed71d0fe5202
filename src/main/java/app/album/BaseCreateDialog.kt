/*
 * Runs a bottom-sheet form for creating an album, with all its fields held in one StateFlow of
 * CreateAlbumState. The Compose screen reads that flow and sends each user step back as a
 * DialogAction. handleAction turns each action into a state update, a subclass hook or a
 * dismissal. Subclasses supply the content type and the create and ready hooks. They may also set
 * startDate and endDate before the view is created, because onViewCreated copies those values into
 * the state only once.
 */
package app.album

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import app.auth.errors.ErrorType
import app.auth.errors.resolveString
import app.res.BaseBottomSheetFragment
import app.res.R
import app.theme.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal abstract class BaseCreateDialog : BaseBottomSheetFragment(R.layout.dialog_layout) {

    /**
     * Read only once, in setupCompose; a change to the argument after the view exists does not
     * reach the state.
     */
    private val nameHint by lazy {
        arguments?.getString("NAME_HINT")
    }
    var startDate: Long = System.currentTimeMillis()
    var endDate: Long = System.currentTimeMillis()


    private val mutableState =
        MutableStateFlow(
            CreateAlbumState()
        )

    val state: StateFlow<CreateAlbumState>
        get() = mutableState

    /**
     * A null errorType clears the shown error, because the let then yields null.
     */
    fun applyError(errorType: ErrorType?) {
        val errorMessage = errorType?.let {
            it.resolveString(
                context = context
            )
        }
        mutableState.value = mutableState.value.copy(error = errorMessage)
    }

    private fun handleAction(
        action: DialogAction,
    ) {
        when (action) {
            DialogAction.CreateClicked -> onCreateClicked()
            is DialogAction.SetName -> applyName(action.name)
            is DialogAction.SetStartDate -> applyStartDate(action.startDate)
            is DialogAction.SetEndDate -> applyEndDate(action.endDate)
            DialogAction.CloseDialog -> dismiss()
        }
    }

    abstract fun getDialogType(): ContentType
    abstract fun onCreateClicked()
    abstract fun onContentReady()

    private fun applyEndDate(endDate: Long) {
        // Keeps the start no later than the end by pulling the start back. With start 100, setting
        // end 80 first moves start to 80 and then sets end to 80.
        if (mutableState.value.startDate >= endDate)
            mutableState.value = mutableState.value.copy(startDate = endDate)
        mutableState.value = mutableState.value.copy(endDate = endDate)
    }

    private fun applyName(name: String) {
        mutableState.value = mutableState.value.copy(name = name)
    }

    private fun applyStartDate(startDate: Long) {
        // Mirror of applyEndDate: a start at or past the end pushes the end forward, so start 100
        // against end 50 leaves both at 100.
        if (startDate >= mutableState.value.endDate) {
            mutableState.value = mutableState.value.copy(endDate = startDate)
        }
        mutableState.value = mutableState.value.copy(startDate = startDate)
    }

    private fun setupCompose(view: View) {
        nameHint?.let {
            applyName(it)
        }
        // Start is applied before end. So if a subclass sets startDate after endDate, the end call
        // pulls the start back and both end up at endDate.
        applyStartDate(startDate)
        applyEndDate(endDate)
        // Without a dialog there is nothing to set up
        val dialog = dialog ?: return
        (dialog as BottomSheetDialog).apply {
            // Opens the sheet fully expanded and skips the collapsed state when it is dragged
            // down.
            behavior.state =
                BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }

        val composeView =
            view.findViewById<ComposeView>(R.id.composeView)

        composeView.setContent {

            AppTheme {
                CreateAlbumScreen(
                    state,
                    getDialogType(),
                    ::handleAction
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupCompose(view)
        // Runs even when setupCompose returned early for lack of a dialog.
        onContentReady()
    }
}
