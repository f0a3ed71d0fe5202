/*
 * Contract for suspending event naming with an optional home coordinate; implementations must be
 * closed.
 */
package app.naming

import app.memories.Coordinate
import app.memories.Event
import java.io.Closeable

interface EventNamer : Closeable {
    suspend fun nameEvent(event: Event, home: Coordinate?): EventNamingResult

    companion object
}
