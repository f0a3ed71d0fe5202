/*
 * Implementers return their current ScreenState whenever getScreenState is called.
 */
package app.analytics

interface ScreenStateProvider {
    fun getScreenState(): ScreenState
}
