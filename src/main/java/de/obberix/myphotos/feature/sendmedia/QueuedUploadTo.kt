/*
 * Result of queuing a shared-media upload: each destination case carries how many media items were
 * queued, and Failure carries the AppError instead.
 */
package de.obberix.myphotos.feature.sendmedia

import app.auth.errors.AppError

sealed class QueuedUploadTo {
    data class Photos(val mediaCount: Int) : QueuedUploadTo()

    data class Event(val mediaCount: Int) : QueuedUploadTo()

    data class Collection(val mediaCount: Int) : QueuedUploadTo()

    data class NewEvent(val mediaCount: Int) : QueuedUploadTo()

    data class NewCollection(val mediaCount: Int) : QueuedUploadTo()

    data class Failure(val error: AppError) : QueuedUploadTo() {
        override fun toString(): String {
            return "Failure(error=$error)"
        }
    }
}
