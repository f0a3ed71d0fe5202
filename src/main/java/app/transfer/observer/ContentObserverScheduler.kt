/*
 * Schedules a one-time ContentObserverWorker that is triggered by changes to external MediaStore
 * images, with a 30-second update delay before the work is scheduled.
 */
package app.transfer.observer

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import android.content.Context
import android.provider.MediaStore
import de.obberix.myphotos.feature.transfer.worker.autoupload.ContentObserverWorker
import java.util.concurrent.TimeUnit

object ContentObserverScheduler {
  fun scheduleContentObserver(context: Context) {
    // Triggered by changes to external images, including descendants
    val contentTriggers =
      Constraints.Builder()
        .addContentUriTrigger(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true)
        .setTriggerContentUpdateDelay(30_000L, TimeUnit.MILLISECONDS)
        .build()

    val contentObserverRequest =
      OneTimeWorkRequest.Builder(ContentObserverWorker::class.java)
        .setConstraints(contentTriggers)
        .build()

    // Enqueuing under one unique name with REPLACE cancels any pending request of that name, so
    // repeated calls leave at most one observer request waiting.
    WorkManager.getInstance(context)
      .enqueueUniqueWork("CONTENT_OBSERVER_WORK", ExistingWorkPolicy.REPLACE, contentObserverRequest)
  }
}
