/*
 * Wraps a URI string in its own type, avoiding a wrapper object where possible.
 */
package account.model

@JvmInline
value class MediaUri(val uri: String)
