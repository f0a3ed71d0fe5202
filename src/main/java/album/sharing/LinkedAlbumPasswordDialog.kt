/*
 * Shows a full-screen dialog that asks for a linked album's password, driven by the
 * subclass-supplied viewModel. Once the view exists, it calls requestPassword and then observes
 * two streams: unlockedState dismisses the dialog when true, and navigationEvent carries
 * LoginError values that set the error text. The submit button sends the typed text to
 * submitPassword. Back press finishes the whole hosting activity.
 */
package album.sharing

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.auth.errors.LoginError
import app.media.observe
import app.res.BaseChildFragment
import app.res.ResIdsGroupFour
import app.ui.binding.DialogLinkedAlbumPasswordBinding
import app.ui.setFormattedText
import app.ui.setTextResource
import viewbinding.viewBinding

abstract class LinkedAlbumPasswordDialog : BaseChildFragment() {
    companion object {}

    abstract val viewModel: AlbumSharingViewModel

    private val binding by viewBinding(DialogLinkedAlbumPasswordBinding::bind)

    private fun showErrorState(state: LoginError) = with(binding) {
        // Hides the error view before each update; LoginError.None returns here and leaves it
        // hidden.
        this.errorLayout.visibility = View.GONE

        when (state) {
            is LoginError.None -> return@with

            is LoginError.Unknown -> this.errorLayout.setTextResource(
                state.stringRes
            )

            is LoginError.NoInternet -> this.errorLayout.setTextResource(
                state.stringRes
            )

            is LoginError.Unauthorized -> {
                this.errorLayout.setTextResource(
                    state.stringRes
                )
            }

            is LoginError.TooManyAttempts -> {
                // Only this case formats its message, filling in the remaining seconds.
                this.errorLayout.setFormattedText(
                    state.stringRes,
                    state.seconds
                )
            }
        }
    }

    /**
     * Stretches the dialog window to fill the screen.
     */
    private fun fillScreenWidth() {
        // Returns early when there is no dialog or window yet. The attributes are changed on the
        // copy and then assigned back so the window applies them.
        val params = this.dialog?.window?.attributes ?: return
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.dialog?.window?.apply {
            attributes = params
            // Removing the decor background leaves only the inflated layout visible.
            decorView.background = null
        }
    }

    fun showPasswordDialog(manager: FragmentManager) {
        show(manager, "passwordDialog")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the root view behind the dialog transparent
        container?.rootView?.background = ColorDrawable(Color.TRANSPARENT)
        return inflater.inflate(ResIdsGroupFour.dialog_linked_album_password, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, after the dialog window exists.
        fillScreenWidth()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        // Called before the observers are registered.
        viewModel.requestPassword()

        observe(viewModel.unlockedState) {
            if (it) {
                this@LinkedAlbumPasswordDialog.dismiss()
            }
        }

        observe(viewModel.navigationEvent) { showErrorState(it) }

        this.submitButton.setOnClickListener {
            viewModel.submitPassword(this.inputField.text.toString())
        }
        // Needed because with returns its last expression, and onViewCreated must return Unit.
        Unit
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = object : Dialog(
        requireActivity(),
        theme
    ) {
        // Back press finishes the hosting activity
        override fun onBackPressed() {
            // Ends the activity instead of dismissing the dialog, so it can't be skipped back to
            // the content behind it.
            this@LinkedAlbumPasswordDialog.requireActivity().finish()
        }
    }
}
