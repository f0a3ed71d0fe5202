/*
 * Builds the lightbox face-editing screen from two panes: the photo with its tag boxes, and a side
 * pane that either lists faces to pick or shows naming controls for the picked one. Each user
 * gesture becomes a FaceEditAction passed up through onAction, so no state is kept here.
 */
package app.faces.layout

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import app.faces.container.FaceContainer
import app.media.ScreenInfo
import de.obberix.myphotos.feature.lightbox.faces.FaceEditAction

@Composable
fun FaceEditLayout(
	screenInfo: ScreenInfo,
	state: LightboxFaceEditState,
	selectionState: LightboxFaceEditUIState,
	allNamedFaces: List<FaceContainer>,
	onAction: (FaceEditAction) -> Unit
) {
	// The second pane is requested only when a tag box is selected and the screen height class is
	// CompactSize.
	DualViewLayout(
		showSecondPane = selectionState is LightboxFaceEditUIState.Selected &&
				screenInfo.heightInfo is ScreenInfo.SizeClass.CompactSize,
		firstPane = {
			FaceDisplayLayout(
				state = state,
				selectionState = selectionState,
				onAction = onAction,
				onTagClick = { id ->
					onAction(FaceEditAction.SelectTagBox(id, state.tagBoxes))
				}
			)
		},
		secondPane = {
			val availableSize = state.toSelectSheetState()
			Crossfade(selectionState) { selectionState ->
				when (selectionState) {
					// Crossfade animates the switch between picker and naming layout whenever
					// selectionState changes.
					LightboxFaceEditUIState.NoSelection -> {
						// Picking a face here sends the same SelectTagBox action as tapping its
						// box on the photo.
						FaceSelectSheet(
							state = availableSize,
							onClick = { face ->
								onAction(FaceEditAction.SelectTagBox(face.id, state.tagBoxes))
							}
						)
					}
					is LightboxFaceEditUIState.Selected -> {
						// The three naming callbacks map to setting a name, merging into an
						// existing container, and removing the name.
						FaceNamingLayout(
							state = FaceNamingState(
								activeFace = selectionState.tagBox.toFace(),
								allNamedFaces = allNamedFaces
							),
							onFaceSelected = { updatedFace -> onAction(FaceEditAction.SetFaceName(updatedFace)) },
							onFaceNameSelected = { activeFace, selectedContainer ->
								onAction(FaceEditAction.MergeWithFaceContainer(activeFace, selectedContainer))
							},
							onNameClick = { updatedFace ->
								onAction(FaceEditAction.RemoveFaceName(updatedFace))
							}
						)
					}
				}
			}
		}
	)
}
