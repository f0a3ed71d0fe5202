/*
 * Yields zero-based chunk indices: 25,000,000 bytes at 10,000,000 per chunk gives (24,999,999 /
 * 10,000,000) = 2, so 0..2.
 */
package de.obberix.myphotos.client.upload

internal fun chunkRange(
    filesize: Long,
    chunkSize: Int,
) = 0..((filesize - 1) / chunkSize).toInt()
