/*
 * Maps UploadState values to Int codes and back so they can be stored as integers. toCode picks a
 * code for each state, and for Blocked and Failed it also looks at the error. fromCode rebuilds
 * the state and throws IllegalArgumentException for any code outside 0 to 12.
 */
package app.transfer2

import app.transfer.ErrorCode
import app.transfer.UploadState

object TransferStateConverter {

    @JvmStatic
    fun toCode(state: UploadState): Int = when (state) {
        UploadState.Finished -> 0
        UploadState.Uploading -> 1
        UploadState.Cancelled -> 2
        is UploadState.Blocked -> when (state.error) {
            ErrorCode.DEVICE_NOT_ENOUGH_STORAGE -> 12
            else -> 3
        }
        UploadState.Idle -> 4
        UploadState.Loading -> 5
        is UploadState.Failed -> when (state.error) {
            ErrorCode.UNKNOWN -> 8
            ErrorCode.NOT_ENOUGH_STORAGE -> 10
            ErrorCode.ALBUM_NOT_ENOUGH_STORAGE -> 11
            ErrorCode.TOO_MANY_ATTEMPTS -> 9
            ErrorCode.IMAGE_DEFECT -> 6
            ErrorCode.NOT_SUPPORTED -> 7
            ErrorCode.DEVICE_NOT_ENOUGH_STORAGE -> 12
        }
    }

    @JvmStatic
    fun fromCode(state: Int): UploadState = when (state) {
        0 -> UploadState.Finished
        1 -> UploadState.Uploading
        2 -> UploadState.Cancelled
        // Code 3 does not record an error, so Blocked is rebuilt with its default argument.
        3 -> UploadState.Blocked()
        4 -> UploadState.Idle
        5 -> UploadState.Loading
        6 -> UploadState.Failed(ErrorCode.IMAGE_DEFECT)
        7 -> UploadState.Failed(ErrorCode.NOT_SUPPORTED)
        8 -> UploadState.Failed(ErrorCode.UNKNOWN)
        9 -> UploadState.Failed(ErrorCode.TOO_MANY_ATTEMPTS)
        10 -> UploadState.Failed(ErrorCode.NOT_ENOUGH_STORAGE)
        11 -> UploadState.Failed(ErrorCode.ALBUM_NOT_ENOUGH_STORAGE)
        12 -> UploadState.Blocked(ErrorCode.DEVICE_NOT_ENOUGH_STORAGE)
        else -> throw IllegalArgumentException("State: $state is not supported by TransferStateConverter")
    }
}
