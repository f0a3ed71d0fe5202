package de.obberix.myphotos.feature.transfer

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account2.SessionRepository
import app.settings2.SettingsStore
import app.transfer.ErrorCode
import app.transfer.UploadState
import app.transfer.service.hasAlbumNotEnoughStorage
import app.transfer.service.hasDeviceNotEnoughStorage
import app.transfer.service.hasNotEnoughStorage
import app.transfer3.CancelTransferUseCase
import app.transfer3.GetTransfersUseCase
import app.transfer3.ResumeTransfersUseCase
import app.transfer3.RestartTransfersOnStartUseCase
import app.transfer3.TransferCancelDispatcher
import connectivity.ConnectionMetered
import connectivity.ConnectionOffline
import connectivity.ConnectionState
import connectivity.ConnectivityProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import transfer.TransferInfoData
import transfer.isAllFinished

/**
 * Shared by the activity and the transfer screens: turns the stored transfers, the network and the
 * mobile-data setting into one TransferState, and starts, cancels and clears transfers.
 */
class TransferViewModel(
    getTransfersUseCase: GetTransfersUseCase,
    private val transferCancelDispatcher: TransferCancelDispatcher,
    private val cancelTransferUseCase: CancelTransferUseCase,
    private val restartTransfersUseCase: RestartTransfersOnStartUseCase,
    private val resumeTransfersUseCase: ResumeTransfersUseCase,
    connectivityProvider: ConnectivityProvider,
    private val sessionRepository: SessionRepository,
    private val settingsStore: SettingsStore,
) : ViewModel() {

    private val mobileDataAllowed = MutableStateFlow(settingsStore.useMobileData)

    /**
     * Set by cancelAll, cleared once the cancelled transfers are gone or by retryAll; it only shows
     * while transfers are left.
     */
    private val isCanceling = MutableStateFlow(false)

    /**
     * The transfer last picked in the list, read by the upload debugging dialog.
     */
    var transferInfo: TransferInfoData? = null
        private set

    private val transfers = getTransfersUseCase(Unit)

    val transferState: LiveData<TransferState> = combine(
        transfers,
        connectivityProvider.connectionStateFlow,
        mobileDataAllowed,
        isCanceling,
    ) { transfers, connection, mobileData, canceling ->
        toTransferState(transfers, connection, mobileData)
            .withCanceling(canceling && transfers.isNotEmpty())
    }.asLiveData()

    /**
     * The first matching case wins: with nothing left to transfer (no transfers, or all done) the
     * bar is idle, then session, storage and network problems come before failed uploads and the
     * normal progress.
     */
    private fun toTransferState(
        transfers: List<TransferInfoData>,
        connection: ConnectionState,
        mobileData: Boolean,
    ): TransferState = when {
        transfers.isAllFinished() -> TransferState.NoTransferItems(transfers)
        !sessionRepository.hasSession() -> TransferState.SessionExpired(transfers)
        transfers.hasNotEnoughStorage() -> TransferState.NotEnoughStorage(transfers)
        transfers.hasAlbumNotEnoughStorage() -> TransferState.NotEnoughAlbumStorage(transfers)
        transfers.hasDeviceNotEnoughStorage() -> TransferState.NotEnoughDeviceStorage(transfers)
        connection == ConnectionOffline -> TransferState.NoConnection(transfers)
        connection == ConnectionMetered && !mobileData -> TransferState.NoTransferOnMobileData(transfers)
        transfers.any { it.state.isServiceFailure() } ->
            TransferState.ServiceNotAvailable(transfers, isCanceling = false)
        else -> TransferState.Sending(transfers)
    }

    /**
     * Failures the server side is to blame for: an unknown error, or retries used up.
     */
    private fun UploadState.isServiceFailure(): Boolean =
        this == UploadState.Failed(ErrorCode.UNKNOWN) ||
            this == UploadState.Failed(ErrorCode.TOO_MANY_ATTEMPTS)

    /**
     * Takes the value the activity reads from the user settings; it decides whether a metered
     * network blocks transfers.
     */
    fun setMobileDataAllowed(allowed: Boolean) {
        mobileDataAllowed.value = allowed
    }

    /**
     * Reads the stored setting, which the mobile-data dialog writes before asking.
     */
    fun isMobileDataAllowed(): Boolean = settingsStore.useMobileData

    /**
     * Takes over the stored mobile-data setting and restarts the transfer services, so their
     * workers are queued again under the network rule that now applies.
     */
    fun refreshTransfers(): Job = viewModelScope.launch {
        mobileDataAllowed.value = settingsStore.useMobileData
        restartTransfersUseCase(Unit)
    }

    fun selectForRetry(transfer: TransferInfoData) {
        transferInfo = transfer
    }

    /**
     * Removes this one transfer and stops its upload or download; the row's button shows the
     * cancel icon.
     */
    fun retry(transfer: TransferInfoData): Job = viewModelScope.launch {
        cancelTransferUseCase(transfer)
    }

    fun retryAll(): Job {
        isCanceling.value = false
        return refreshTransfers()
    }

    fun cancelAll() {
        isCanceling.value = true
        transferCancelDispatcher.cancelAllTransfers()
        // The services end the cancel by removing every transfer.
        viewModelScope.launch {
            transfers.first { it.isEmpty() }
            isCanceling.value = false
        }
    }

    /**
     * Used on logout: stops every running transfer and removes the finished ones.
     */
    fun clearTransfers(): Job = viewModelScope.launch {
        transferCancelDispatcher.cancelAllTransfers()
        resumeTransfersUseCase(Unit)
    }
}
