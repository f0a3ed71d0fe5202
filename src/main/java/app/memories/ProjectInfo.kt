package app.memories

/**
 * What image recognition tells about a media item; media items built from the device's
 * metadata carry none.
 */
class ProjectInfo
