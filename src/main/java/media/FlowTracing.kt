package media

import androidx.tracing.Trace
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

private val traceCookies = AtomicInteger()

/**
 * Records each collection of this flow as an async trace section named [name], from the start of
 * the collection until it completes, fails or is cancelled.
 */
fun <T> Flow<T>.traced(name: String): Flow<T> = flow {
    val cookie = traceCookies.incrementAndGet()
    Trace.beginAsyncSection(name, cookie)
    try {
        emitAll(this@traced)
    } finally {
        Trace.endAsyncSection(name, cookie)
    }
}
