package app.media

/** Measures how long a block of work takes, under a name. */
interface PerformanceTracer {
    suspend fun trace(name: String, block: suspend () -> Unit)
}
