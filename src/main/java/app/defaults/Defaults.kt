/*
 * Declares Defaults as a DefaultsProvider with an empty companion object.
 */
package app.defaults

class Defaults : DefaultsProvider {
    companion object
}
