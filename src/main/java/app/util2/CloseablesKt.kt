package app.util2

import java.io.Closeable

/**
 * Closes this and returns the failure thrown while closing, or null.
 */
fun Closeable.closeAndCaptureFailure(): Throwable? {
    // Catches Throwable, including Errors, so the caller decides what to do with it.
    return try {
        close()
        null
    } catch (e: Throwable) {
        e
    }
}
