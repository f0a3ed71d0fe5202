/*
 * Two kinds of memory a NewMemories tile can carry: album or event.
 */
package de.obberix.myphotos.repository.dashboard

enum class MemoryType {
    ALBUM, EVENT
}
