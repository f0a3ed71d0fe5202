package app.faces

/**
 * A face found on a photo, with its box and optional name; it is the [Face] model.
 */
typealias DetectedFace = Face
