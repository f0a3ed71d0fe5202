/*
 * Holds reusable composable lambdas: a label from string resources, FaceNamingLayout with no
 * arguments, and UnsetFaceNameEntry given a fixed FaceName.Named value.
 */
package app.faces.layout

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringIds

internal object FaceNamingSingletons {
    val lambda1: @Composable () -> Unit = @Composable { Text(stringResource(StringIds.faceNamingLabel)) }
    val lambda2: @Composable () -> Unit = @Composable { FaceNamingLayout() }
    val lambda3: @Composable () -> Unit = @Composable { UnsetFaceNameEntry(FaceName.Named("John")) }
}
