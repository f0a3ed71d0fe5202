package app.player

import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

class AvcFallbackCodecSelector : MediaCodecSelector {
    override fun getDecoderInfos(mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): List<MediaCodecInfo> {
        // Any video/* type uses the AVC decoder; other types use their first decoder
        return if (mimeType.startsWith("video/")) {
            // The secure and tunneling flags are still passed through, so a protected H.265 stream
            // gets a secure H.264 decoder or none at all.
            MediaCodecUtil.getDecoderInfo(MimeTypes.VIDEO_H264, requiresSecureDecoder, requiresTunnelingDecoder)?.let { listOf(it) } ?: ArrayList()
        } else {
            MediaCodecUtil.getDecoderInfo(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)?.let { listOf(it) } ?: ArrayList()
        }
    }
}
