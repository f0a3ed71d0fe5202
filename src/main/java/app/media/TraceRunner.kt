/*
 * Times a suspending block as a named Firebase Performance trace, started before the block and
 * stopped after it.
 */
package app.media

import com.google.firebase.perf.FirebasePerformance

object TraceRunner : PerformanceTracer {

  override suspend fun trace(name: String, block: suspend () -> Unit) {
    val trace = FirebasePerformance.getInstance().newTrace(name)
    trace.start()
    block()
    trace.stop()
  }
}
