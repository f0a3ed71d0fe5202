/*
 * Declares a single callback for switching a loading indicator on or off.
 */
package ui.loading

interface MenuProvider {
    fun setLoading(isLoading: Boolean)
}
