package app.transfer.observer

import L3.D_2
import L3.d_2
import L3.h_2
import L3.t_2
import android.content.Context
import android.provider.MediaStore
import de.obberix.myphotos.feature.transfer.worker.autoupload.ContentObserverWorker
import java.util.concurrent.TimeUnit

object ContentObserverScheduler {
  fun scheduleContentObserver(context: Context) {
    // Triggered by changes to external images, including descendants
    val contentTriggers =
      d_2.a_2()
        .a(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true)
        .e(30_000L, TimeUnit.MILLISECONDS)
        .b()

    val contentObserverRequest =
      t_2.a_2(ContentObserverWorker::class.java)
        .j(contentTriggers)
        .b()

    // REPLACE under one fixed name keeps a single pending observer request, replacing any earlier
    // one.
    D_2.j(context)
      .h("CONTENT_OBSERVER_WORK", h_2.REPLACE, contentObserverRequest)
  }
}
