/*
 * Gives a plain path string its own type at compile time.
 */
package photocapture

@JvmInline
value class AbsolutePath(val string: String)
