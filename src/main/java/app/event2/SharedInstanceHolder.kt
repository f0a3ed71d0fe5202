/*
 * Declares a bodiless singleton object with no members or state.
 */
package app.event2

object SharedInstanceHolder
