package app.util

import app.result.Result2
import app.result.getOrNull
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest

/**
 * Simple function to read an InputStream and return the md5 checksum as a hex string. The InputStream must be wrapped with a
 * BufferedInputStream for performance.
 * @return The md5 hex String, or a failure if an error occurs accessing the input stream.
 */
fun BufferedInputStream.md5Stream(): Result2<String> =
    try {
        val messageDigest = MessageDigest.getInstance("MD5")
        val input = DigestInputStream(this, messageDigest)
        val buffer = ByteArray(1024)
        // Reading to end of stream feeds every byte through the digest; the data itself is
        // discarded.
        while (true) {
            if (input.read(buffer, 0, 1024) == -1) break
        }

        // MD5 gives 16 bytes, so the hex string is always 32 lowercase characters.
        Result2.Success(messageDigest.digest().toHexString())
    } catch (e: IOException) {
        // Only IOException becomes a failure; the stream is not closed here on either path.
        Result2.Failure("Error getting md5", e)
    }


/**
 * Simple utility function to return the md5 content checksum of a file as a Hex String (lowercase). This Method will return null
 * if the file does not exist.
 */
fun File.getMd5(): String? =
    if (this.exists())  FileInputStream(this).buffered().use { it.md5Stream() }.getOrNull() else null

/**
 * Convert a ByteArray into a Hex String
 * @return The Hex String
 */
private fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }
