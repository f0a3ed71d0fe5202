/*
 * Supplies an error's string resource id; implementers that don't override it get -1.
 */
package app.auth.errors

interface StringResProvider {
    val stringRes: Int
        get() = -1
}
