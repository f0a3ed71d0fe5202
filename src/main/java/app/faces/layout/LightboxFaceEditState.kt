/*
 * The edit case that holds an image URI and its size along with the tag boxes.
 */
package app.faces.layout

import androidx.compose.ui.geometry.Size

data class LightboxFaceEditState(
    val imageUri: String,
    val imageSize: Size,
    val tagBoxes: List<TagBox>,
) : LightboxFaceEditRoot()
