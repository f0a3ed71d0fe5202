package app.faces.layout

import u0.m_2

/**
 * imageSize is the source size that tag box positions are expected to match.
 */
data class LightboxFaceEditState(
    val imageUri: String,
    val imageSize: m_2,
    val tagBoxes: List<TagBox>,
) : LightboxFaceEditRoot()
