package app.media

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.selects.select

/**
 * Emits the latest value of this flow each time the timer of [period] signals.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> Flow<T>.sample(period: Long): Flow<T> {
  // A zero or negative period would give a timer that never waits.
  require(period > 0) { "period should be positive" }
  return channelFlow {
    // Compared by identity, so no upstream value can equal it and end the loop.
    val resendToken = Any() // Marks that the upstream has completed
    var lastValue: Any? = null
    // Conflated, so only the newest upstream value waits here and slow emission drops the older
    // ones.
    val values = produce(capacity = Channel.CONFLATED) {
      this@sample.collect { value -> send(value) }
    }
    val timer = DelayedSignal(period)
    while (lastValue !== resendToken) {
      select<Unit> {
        values.onReceiveCatching { result ->
          // Handle incoming upstream emitted values
          val nextValue = result.getOrNull()
          // Null also ends the loop when upstream emits null itself, since both look the same
          // here.
          if (nextValue == null) { // upstream closed
            timer.cancel()
            lastValue = resendToken
          } else { // new value
            lastValue = nextValue
            // The timer starts on the first value after being idle, so the first emission is at
            // most one period later.
            if (!timer.isActive()) timer.start(this@channelFlow)
          }
        }
        timer.getSignal().onReceive {
          val lv = lastValue
          if (lv != null) { // value pending, emit
            lastValue = null // mark as no pending value
            @Suppress("UNCHECKED_CAST")
            send(lv as T)
          } else {
            // A tick with nothing new restarts the timer, so an unchanged value is not emitted
            // twice.
            timer.restart()
          }
        }
      }
    }
  }
}
