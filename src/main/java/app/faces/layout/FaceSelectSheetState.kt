/*
 * Wraps the face entries that toSelectSheetState fills, with named ones first.
 */
package app.faces.layout

data class FaceSelectSheetState(
    val faces: List<FaceEntry>,
)
