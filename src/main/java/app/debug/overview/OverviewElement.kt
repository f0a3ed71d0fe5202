/*
 * Common sealed base for every debug overview entry; each one exposes a key.
 */
package app.debug.overview

sealed class OverviewElement {
    abstract val key: String
}
