package app.http

import http.Headers2
import source.MediaMetadata

class HeaderReader(private val source: MediaMetadata) {

    // Remaining number of characters allowed across all header lines.
    private var headerLimit = DEFAULT_HEADER_SIZE_LIMIT

    /**
     * Reads input headers that are followed as a sequence of lines until the first empty line
     */
    fun readHeaders(): Headers2 {
        val builder = Headers2.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break
            // addLenient accepts lines the strict add would reject.
            builder.addLenient(line)
        }
        return builder.build()
    }

    fun readLine(): String {
        // Each line may use only what earlier lines left, so all headers together stay within the
        // limit.
        val atMost = headerLimit
        val line = source.readUtf8Line(atMost.toLong())

        // The limit only shrinks and is never reset, so it spans every readLine call on this
        // reader.
        headerLimit -= line.length

        return line
    }

    companion object {
        /**
         * 65536 * 4 = 262144 characters in total.
         */
        private const val DEFAULT_HEADER_SIZE_LIMIT = 65536L * 4
    }
}
