/*
 * Loads each recognition option's on/off flag through one use case and changes a flag through
 * another. Both requests report back to the same onSuccess and onError handlers. onSuccess turns
 * every option/flag pair into a screen item with title and description string ids and replaces the
 * whole state flow value. onError posts the converted error as an Event on LiveData. A loading
 * flag is set before each request and cleared in both handlers, and dispatchAction ignores actions
 * while that flag is not false.
 */
package de.obberix.myphotos.feature.account.recognition

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.domain.user.GetUserInfoUseCase
import app.domain.user.ToggleUserSettingUseCase
import app.event.Event
import app.res.StringIds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import recognition.RecognitionOption as AccountType
import recognition.RecognitionOptionItem
import recognition.RecognitionOptionState
import result.handle

/**
 * Lifecycle aware view model for recognition settings screen.
 */
class RecognitionViewModel(
    private val getRecognitionOptionsStatus: GetUserInfoUseCase,
    private val setRecognitionOptions: ToggleUserSettingUseCase,
): ViewModel() {

    /**
     * Holds an empty item list until the first successful response arrives.
     */
    private val statusItemsState = MutableStateFlow(RecognitionOptionState(emptyList()))
    val statusItemsFlow: StateFlow<RecognitionOptionState> = statusItemsState

    private val resultStateData = MutableLiveData<Event<AppError>>()
    val resultState: LiveData<Event<AppError>> = resultStateData

    /**
     * Starts as false, so the first dispatchAction is not blocked before any request has run.
     */
    private val loadingState = MutableLiveData(false)
    val loadingFlow: LiveData<Boolean> = loadingState

    /**
     * Get title resId for AccountType.
     */
    fun AccountType.getTitleResId() = when(this) {
        // Every option maps to its own title, for example Location gives
        // secondaryRecognitionTitle; the description mapping below follows the same primary,
        // secondary and tertiary order.
        AccountType.Content -> StringIds.primaryRecognitionTitle
        AccountType.Location -> StringIds.secondaryRecognitionTitle
        AccountType.Tags -> StringIds.tertiaryRecognitionTitle
    }

    /**
     * Get description resId for AccountType.
     */
    fun AccountType.getDescriptionResId() = when(this) {
        AccountType.Content -> StringIds.primaryRecognitionDescription
        AccountType.Location -> StringIds.secondaryRecognitionDescription
        AccountType.Tags -> StringIds.tertiaryRecognitionDescription
    }

    /**
     * Synchronise action with backend and reload status items.
     */
    fun dispatchAction(action: RecognitionOptionsAction) {
        when {
            // Comparing with != false means a null value is also treated as busy, so no toggle
            // request starts.
            loadingState.value != false -> { } // no action: loading in progress
            // ToggleOption is the only action handled; any other action subtype reaches the else
            // branch and throws.
            action is RecognitionOptionsAction.ToggleOption -> viewModelScope.launch {
                showLoading()
                // The toggle result is handled by the same onSuccess as a load, so a successful
                // toggle also replaces the displayed items.
                setRecognitionOptions.execute(
                    action.asParam()
                ).handle(
                    onSuccess = ::onSuccess,
                    onError = ::onError
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Load recognition options.
     */
    fun loadRecognitionOptions() {
        viewModelScope.launch {
            showLoading()
            getRecognitionOptionsStatus.execute(Unit).handle(
                onSuccess = ::onSuccess,
                onError = ::onError
            )
        }
    }

    /**
     * Map status items and save them in [statusItemsFlow].
     */
    private fun onSuccess(statusItems: List<Pair<AccountType, Boolean>>) {
        // The list is rebuilt rather than merged; for example, [(Content, true), (Tags, false)]
        // yields two items, Content checked with primaryRecognitionTitle and Tags unchecked with
        // tertiaryRecognitionTitle.
        statusItemsState.value = RecognitionOptionState(statusItems.map { it.asRecognitionItem() })
        hideLoading()
    }

    /**
     * Show given error to UI.
     */
    private fun onError(error: Exception) {
        // The error is posted before the loading flag is cleared, and postValue is used because
        // this runs inside the launched coroutine.
        resultStateData.postValue(Event(error.fromThrowable()))
        hideLoading()
    }

    /**
     * Show loading state on UI.
     */
    private fun showLoading() = loadingState.postValue(true)

    /**
     * Hide loading state on UI.
     */
    private fun hideLoading() = loadingState.postValue(false)

    /**
     * Map a status item.
     */
    private fun Pair<AccountType, Boolean>.asRecognitionItem() = RecognitionOptionItem(
        headline = first.getTitleResId(),
        info = first.getDescriptionResId(),
        type = first,
        isChecked = second
    )

    /**
     * Map [RecognitionOptionsAction.ToggleOption] into use case params.
     */
    private fun RecognitionOptionsAction.ToggleOption.asParam() = ToggleUserSettingUseCase.Params(
        enabled = enabled,
        type = type
    )
}
