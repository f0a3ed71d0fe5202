/*
 * Screen for editing the account's salutation, first name and last name. The fragment pushes each
 * field change and the salutation pick into ChangeNameViewModel and sends submit to it. It renders
 * the account, salutation list, name result and loading state that the view model's streams
 * return. Views are set up before observation starts, because the salutation callback writes to
 * the adapter created during setup. A close event hides the keyboard, shows a snackbar and
 * navigates up.
 */
package de.obberix.myphotos.feature.account.name

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import account.model.Session
import app.ui.binding.FragmentAccountNameBinding
import app.auth.errors.showError as showErrorDialog
import app.ui.clearError
import de.obberix.myphotos.feature.account.name.ChangeNameEvent as NameError
import keyboard.hideKeyboard
import salutation.salutationText
import textinput.onTextChanged
import app.media.observe
import app.media.observeEvent
import app.media.setErrorRes
import app.media.showSnackbarRes
import viewbinding.viewBinding
import app.view.setVisibleOrGone

class AccountNameFragment : BaseFragment(ResIdsGroupFour.D) {

    private val binding by viewBinding(FragmentAccountNameBinding::bind)
    private lateinit var salutationAdapter: ArrayAdapter<String>
    private val screenState = ScreenState("Change Name", "My Account")
    /**
     * Built without synchronization, so the first access must not race across threads.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[ChangeNameViewModel::class]
    }

    override fun onResume() {
        super.onResume()

        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(view)
        observeViewModel()
    }

    private fun submitName() {
        trackScreenEvent(
            action = "Change Name Submit Button Tapped",
            screenState = screenState,
        )
        viewModel.submit()
    }

    /**
     * The keyboard is hidden before navigating up, while this fragment's activity is still
     * reachable.
     */
    private fun navigateBack() {
        requireActivity().hideKeyboard()
        showSnackbarRes(StringIds.P0)
        findNavController().navigateUp()
    }

    /**
     * Resets both name fields and the general error text so only the latest result is shown.
     */
    private fun clearErrors() {
        val views = binding
        views.firstNameLayout.clearError()
        views.lastNameLayout.clearError()
        views.errorText.visibility = View.GONE
    }

    /**
     * Errors are always cleared first, so a ChangeNameSuccess leaves the form with no errors
     * shown. Empty-name errors mark their own field, and online errors open a dialog.
     */
    private fun onErrorChange(error: NameError) {
        clearErrors()
        val views = binding

        when (error) {
            is NameError.ChangeNameSuccess -> return

            is NameError.FirstNameEmpty -> views.firstNameLayout.setErrorRes(error.stringRes)
            is NameError.LastNameEmpty -> views.lastNameLayout.setErrorRes(error.stringRes)
            is NameError.GenericOnlineError -> showErrorDialog(error.onlineError)
        }
    }

    /**
     * While loading, every input is disabled and the submit button stops taking clicks, which
     * blocks a second submit.
     */
    private fun onLoadingChange(isLoading: Boolean) {
        val views = binding
        views.progressBar.setVisibleOrGone(isLoading)
        views.salutationLayout.isEnabled = !isLoading
        views.salutationInput.isEnabled = !isLoading
        views.firstNameLayout.isEnabled = !isLoading
        views.lastNameLayout.isEnabled = !isLoading
        views.submitButton.isClickable = !isLoading
    }

    /**
     * The adapter lists translated values in the map's iteration order. That order is the one the
     * position passed to selectSalutation in setupViews refers to.
     */
    private fun onSalutationsChanged(salutations: Map<String, String>) {
        val salutationTexts = salutations.values.map { salutationText(it, requireContext()) }
        salutationAdapter.clear()
        salutationTexts.forEach { salutationAdapter.add(it) }
        selectSalutation(salutations)
    }

    /**
     * A null session or user leaves both inputs unchanged.
     */
    private fun onSessionChanged(session: Session?) {
        val views = binding
        session?.user?.let {
            views.firstNameInput.setText(it.firstName)
            views.lastNameInput.setText(it.lastName)
        }
    }

    /**
     * The account's salutation is used as a key into the map. A key missing from the map passes
     * null, which clears the input. Passing false sets the text without filtering the dropdown.
     */
    private fun selectSalutation(salutations: Map<String, String>) {
        val views = binding
        viewModel.getAccount().value?.user?.salutation?.let { salutation ->
            val salutationTranslated = salutations[salutation]?.let { salutationText(it, requireContext()) }
            views.salutationInput.setText(salutationTranslated, false)
        }
    }

    /**
     * The salutation is preselected only when salutations arrive, using whatever account value is
     * current at that moment.
     */
    private fun observeViewModel() {
        observe(this, viewModel.getAccount(), ::onSessionChanged)
        observe(this, viewModel.getSalutations(), ::onSalutationsChanged)
        observe(this, viewModel.getNameResult(), ::onErrorChange)
        observe(this, viewModel.getLoading(), ::onLoadingChange)
        observeEvent(viewModel.getCloseEvent()) {
            navigateBack()
        }
    }

    private fun setupViews(view: View) {
        val views = binding
        // The adapter starts empty and is filled by onSalutationsChanged.
        salutationAdapter = ArrayAdapter(view.context, ResIdsGroupFour.A0)
        views.salutationInput.setAdapter(salutationAdapter)

        views.salutationInput.setOnItemClickListener { _, _, position, _ ->
            viewModel.selectSalutation(position)
        }

        // Every text change is forwarded, so the view model always holds the current field
        // contents when submit runs.
        views.firstNameInput.onTextChanged { viewModel.setFirstName(it) }
        views.lastNameInput.onTextChanged { viewModel.setLastName(it) }

        views.submitButton.setOnClickListener { submitName() }
    }
}
