/*
 * Builds a prefixed log tag. It also defines two helpers that each complete a worker future with a
 * different result and return whether that set call took effect.
 */
package work.constraints

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import logging.WorkTagUtils

/**
 * Log tag for constraint tracking work.
 */
val tag: String = WorkTagUtils.tagWithPrefix("ConstraintTrkngWrkr")

private fun hasFirstCapability(state: SettableFuture<ListenableWorker.Result>): Boolean {
    return state.set(ListenableWorker.Result.a())
}

private fun hasSecondCapability(state: SettableFuture<ListenableWorker.Result>): Boolean {
    return state.set(ListenableWorker.Result.c())
}
