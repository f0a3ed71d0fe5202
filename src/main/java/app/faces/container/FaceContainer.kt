/*
 * Immutable value that pairs a container id with a thumbnail URI and a name.
 */
package app.faces.container

data class FaceContainer(val containerId: String, val thumbnailUri : String, val name: String)
