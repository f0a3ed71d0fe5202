/*
 * Dialog that creates an event with no content. When create is tapped, it checks the name in the
 * dialog state, then asks the AlbumsViewModel to create the event with that name and the state's
 * start and end dates. Any loadingState event closes the dialog, and errors from getErrorState are
 * shown in place.
 */
package app.albums.ui

import albums.overview.AlbumsViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.auth.errors.ErrorType
import app.media.observeEvent
import app.res.trackAction

internal class CreateEmptyEventDialog : BaseCreateDialog() {

  override fun getDialogType() = ContentType.EVENT

  /**
   * The view model is scoped to the activity, so the activity shares the same instance. Making it
   * lazy defers requireActivity until first use.
   */
  private val viewModelLazy = lazy {
    requireActivity().run {
      ViewModelProvider(this, viewModelFactory).get(AlbumsViewModel::class)
    }
  }
  private val viewModel: AlbumsViewModel by viewModelLazy

  override fun onCreateClicked() {
    val state = state.value
    val nameHint = state.name
    // A null name, an empty name or a whitespace-only name such as "  " fails validation, and no
    // event is created.
    if (nameHint.isNullOrBlank()) {
      viewModel.validateName(false)
    } else {
      viewModel.validateName(true)
      viewModel.createEvent(nameHint, state.startDate, state.endDate)
    }
  }

  override fun onContentReady() {
    // Each loadingState event counts as success: its value is ignored, the action is tracked and
    // the dialog is dismissed.
    observeEvent(viewModel.loadingState) { onEventAdded() }
    observeEvent(viewModel.getErrorState) { onError(it) }
  }

  private fun onEventAdded() {
    trackAction("New Event Added")
    dismiss()
  }

  private fun onError(errorType: ErrorType) {
    applyError(errorType)
  }

  fun show(manager: FragmentManager) = show(manager, "CreateEmptyEventDialog")

  companion object {

    // The hint is kept in the arguments bundle under NAME_HINT. The default is null.
    fun newInstance(nameHint: String? = null) = CreateEmptyEventDialog().apply {
      arguments = bundleOf("NAME_HINT" to nameHint)
    }
  }
}
