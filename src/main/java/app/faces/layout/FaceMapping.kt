/*
 * Maps each TagBox to the Named or Unnamed FaceEntry that matches its name, then orders the
 * entries for the select sheet.
 */
package app.faces.layout

fun TagBox.toFace(): FaceEntry = when (val name = name) {
    is FaceName.Named -> FaceEntry.Named(
        name = name,
        id = id,
        thumbnailUri = containerCoverUri,
        containerId = containerId,
    )

    is FaceName.Unnamed -> FaceEntry.Unnamed(
        name = name,
        id = id,
        thumbnailUri = containerCoverUri,
        containerId = containerId,
    )
}

/**
 * The sort is stable, so both groups keep the tag boxes' order.
 */
fun LightboxFaceEditState.toSelectSheetState(): FaceSelectSheetState {
    return FaceSelectSheetState(
        faces = tagBoxes
            .toFaces()
            .sortedByDescending { it is FaceEntry.Named } // Named first
    )
}

private fun List<TagBox>.toFaces(): List<FaceEntry> = map { it.toFace() }
