/*
 * Wraps an outgoing HTTP body so that reading it is observed for progress. The constructor turns
 * every kind of delegate body into one ByteReadChannel. readFrom hands that channel, the
 * delegate's length and the listener to observable, and length, type and headers are forwarded
 * from the delegate.
 */
package progress

import channels.observable
import content.OutgoingContent
import coroutines.Dispatchers2
import http.ContentType
import http.Headers
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext

internal class ProgressTrackingContent(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: suspend (currentBytes: Long, totalBytes: Long?) -> Unit
) : OutgoingContent.ReadChannelContent() {
    /**
     * Built once at construction. For WriteChannelContent, a writer coroutine starts in
     * callContext right away, so the delegate begins writing before readFrom is called.
     */
    private val source: ByteReadChannel = when (delegate) {
        is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes())
        is OutgoingContent.NoContent -> ByteReadChannel.Empty
        is OutgoingContent.ReadChannelContent -> delegate.readFrom()
        is OutgoingContent.WriteChannelContent -> Dispatchers2.writer(callContext, true) { delegate.writeTo(channel) }
            .channel
    }

    override val contentLength: Long? get() = delegate.contentLength
    override val contentType: ContentType? get() = delegate.contentType
    override val headers: Headers get() = delegate.headers

    /**
     * Every call wraps the same source channel, so the body can be consumed only once.
     */
    override fun readFrom(): ByteReadChannel {
        return observable(source, callContext, contentLength, listener)
    }
}
