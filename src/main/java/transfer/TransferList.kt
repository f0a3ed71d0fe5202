/*
 * averageProgress uses integer division, so the result is truncated, and it needs a non-empty
 * list.
 */
package transfer

import app.transfer.isDone

fun List<TransferInfoData>.isAllFinished(): Boolean =
    all { it.state.isDone() }

val List<TransferInfoData>.averageProgress: Int
    get() = sumOf { it.progress } / size
