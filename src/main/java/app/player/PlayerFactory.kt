/*
 * Builds ExoPlayer instances. Decoding goes through a selector that limits H.265 to one preferred
 * decoder and leaves other types with their full decoder lists. Media sources come from a factory
 * that builds a fresh DefaultMediaSourceFactory for each item, using a data source that refuses
 * cross-protocol redirects. codecSelector is shared by every player this object builds.
 */
package app.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

object PlayerFactory {
    // HEVC is decoded with the preferred HEVC decoder; other types use their usual decoders.
    private val codecSelector = MediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
        if (mimeType == MimeTypes.VIDEO_H265) {
            // getDecoderInfo yields at most one decoder, the preferred HEVC one, so HEVC never gets
            // a second choice; null becomes an empty list, meaning no decoder for HEVC.
            MediaCodecUtil.getDecoderInfo(
                MimeTypes.VIDEO_H265,
                requiresSecureDecoder,
                requiresTunnelingDecoder
            )?.let(::listOf)
                ?: ArrayList()
        } else {
            // Other types keep every matching decoder in priority order, which gives decoder
            // fallback in buildPlayer something to move on to.
            MediaCodecUtil.getDecoderInfos(
                mimeType,
                requiresSecureDecoder,
                requiresTunnelingDecoder
            )
        }
    }

    private fun Context.createDataSourceFactory(): DataSource.Factory {
        // The false argument turns off cross-protocol redirects, so an http URL that redirects to
        // https, or the reverse, fails instead of being followed.
        return DataSource.Factory { DefaultDataSource(this, false) }
    }

    private fun Context.newMediaSourceFactory(): ContextMediaSourceFactory =
        ContextMediaSourceFactory(this)

    fun buildPlayer(context: Context): ExoPlayer {
        // With fallback on, a decoder that fails to start is replaced by the next one in the
        // selector's list. For H.265 that list holds one entry, so there is nothing to fall back
        // to. EXTENSION_RENDERER_MODE_ON adds any extension renderers on the classpath after the
        // platform ones.
        val renderersFactory = DefaultRenderersFactory(context)
            .setMediaCodecSelector(codecSelector)
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        return ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setMediaSourceFactory(context.newMediaSourceFactory())
            .build()
    }

    /**
     * The DRM provider and load-error policy handed to the setters are not stored. Sources are
     * built with DefaultMediaSourceFactory's own defaults for both.
     */
    class ContextMediaSourceFactory(private val context: Context) : MediaSource.Factory {
        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
            return this
        }

        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy) =
            this

        override fun getSupportedTypes(): IntArray {
            // A new DefaultMediaSourceFactory is built on each call just to report its types.
            return DefaultMediaSourceFactory(context).supportedTypes
        }

        override fun createMediaSource(mediaItem: MediaItem): MediaSource {
            // Each media item gets its own DefaultMediaSourceFactory, wired to the data source
            // that refuses cross-protocol redirects.
            return DefaultMediaSourceFactory(context)
                .setDataSourceFactory(context.createDataSourceFactory())
                .createMediaSource(mediaItem)
        }
    }
}
