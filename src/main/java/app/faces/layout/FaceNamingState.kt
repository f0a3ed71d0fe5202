/*
 * Holds the active face together with a list of named face containers.
 */
package app.faces.layout

import app.faces.container.FaceContainer

data class FaceNamingState(
    val activeFace: FaceEntry,
    val allNamedFaces: List<FaceContainer>,
)
