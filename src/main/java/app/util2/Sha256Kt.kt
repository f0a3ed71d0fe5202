package app.util2

import java.security.MessageDigest

/**
 * An extension function for [String] to compute the SHA-256 hash.
 */
fun String.hexSha256(): String {
    // UTF-8 bytes, so the same text always yields the same digest on every platform.
    val bytes = this.toByteArray(charset = Charsets.UTF_8)
    // Each of the 32 digest bytes becomes two hex digits, giving 64 lowercase characters.
    return MessageDigest.getInstance("SHA-256")
        .digest(bytes)
        .fold("", { str, it -> str + "%02x".format(it) })
}
