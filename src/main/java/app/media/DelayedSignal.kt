package app.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay

class DelayedSignal(private val delayMillis: Long) {
    /** Emits [Unit] every [delayMillis] while started; replaced on every start and restart. */
    private var signal: ReceiveChannel<Unit> = Channel()
    /**
     * Callers must fetch this again after each start or restart, since the channel is replaced.
     */
    fun getSignal(): ReceiveChannel<Unit> = signal

    private var active = false
    fun isActive(): Boolean = active

    fun cancel() {
        active = false
        signal.cancel()
    }

    fun start(scope: CoroutineScope) {
        active = true
        // Cancel the previous channel so only one producer keeps emitting
        signal.cancel()
        // With a rendezvous channel the next tick is produced only after the previous one is
        // received, so ticks never pile up.
        signal = scope.produce(capacity = Channel.RENDEZVOUS) {
            while (true) {
                channel.send(Unit)
                delay(delayMillis)
            }
        }
    }

    /**
     * Leaves an idle channel with no producer; receivers wait until start is called again.
     */
    fun restart() {
        active = false
        signal.cancel()
        signal = Channel()
    }
}
