/*
 * Origins of an upload, and UploadDialog treats SEND_MEDIA specially.
 */
package upload

enum class UploadSource {
    LOCAL_EVENTS,
    LOCAL_PHOTOS,
    REMOTE_PHOTOS,
    SEND_MEDIA,
}
