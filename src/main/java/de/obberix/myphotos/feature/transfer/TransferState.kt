/*
 * Models each situation a transfer screen can be in as one immutable subtype of a sealed class, so
 * a `when` over it must cover every case. All subtypes carry a list of TransferInfoData and a
 * canceling flag. Most derive progress from that list through averageProgress each time it is
 * read. Callers toggle cancellation through withCanceling, which keeps the current subtype and its
 * transfers instead of switching state.
 */
package de.obberix.myphotos.feature.transfer

import transfer.TransferInfoData
import transfer.averageProgress

sealed class TransferState {

    abstract val progress: Int
    abstract val isCanceling: Boolean
    /**
     * Every override returns copy(isCanceling = ...), so the result keeps the same subtype and the
     * same transfers list. Because isCanceling is a constructor property, the returned state is
     * unequal to the old one whenever the flag changes.
     */
    abstract fun withCanceling(isCanceling: Boolean): TransferState

    data class NoConnection(
        val transfers: List<TransferInfoData>,
        override val isCanceling: Boolean = false
    ) : TransferState() {

        override val progress: Int
            get() = transfers.averageProgress

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)

    }

    data class NoTransferItems(
        val transfers: List<TransferInfoData> = emptyList(),
        override val isCanceling: Boolean = false
    ) : TransferState() {
        /**
         * Reports a fixed 100 regardless of the transfers list, which defaults to empty.
         */
        override val progress: Int
            get() = 100

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

    data class NoTransferOnMobileData(
        val transfers: List<TransferInfoData>,
        override val isCanceling: Boolean = false
    ) : TransferState() {
        override val progress: Int
            get() = transfers.averageProgress

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

    data class NotEnoughAlbumStorage(
        val transfers: List<TransferInfoData>,
        override val isCanceling: Boolean = false
    ) : TransferState() {

        override val progress: Int
            get() = transfers.averageProgress

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

    /**
     * Unlike its siblings, progress here is a body property, so it is left out of equals, hashCode
     * and toString. The copy made by withCanceling computes it again from the copied list.
     */
    data class NotEnoughDeviceStorage(
        val transfers: List<TransferInfoData>,
        override val isCanceling: Boolean = false
    ) : TransferState() {

        // Computed once when the state is created.
        override val progress: Int =
            transfers.averageProgress

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

    data class NotEnoughStorage(
        val transfers: List<TransferInfoData>,
        override val isCanceling: Boolean = false
    ) : TransferState() {

        override val progress: Int
            get() = transfers.averageProgress

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

    data class Sending(
        val transfers: List<TransferInfoData>,
        override val isCanceling: Boolean = false
    ) : TransferState() {

        override val progress: Int
            get() = transfers.averageProgress

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

    /**
     * isCanceling has no default here, so every construction must pass the flag explicitly.
     */
    data class ServiceNotAvailable(
        val transfers: List<TransferInfoData>,
        override val isCanceling: Boolean
    ) : TransferState() {

        override val progress: Int
            get() = transfers.averageProgress

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

    data class SessionExpired(
        val transfers: List<TransferInfoData> = emptyList(),
        override val isCanceling: Boolean = false
    ) : TransferState() {

        /**
         * Reports a fixed 0 and ignores the transfers list, which defaults to empty.
         */
        override val progress: Int
            get() = 0

        override fun withCanceling(isCanceling: Boolean): TransferState =
            copy(isCanceling = isCanceling)
    }

}
