/*
 * Hosts a Compose face-editing screen and turns its actions into view-model calls and navigation.
 * Two view models are shared at activity scope: the lightbox model decides whether the loading
 * layout or the edit layout is drawn, and the face-container model supplies selection and
 * container state. Actions from the layout arrive in onFaceEditAction. The name, merge and remove
 * actions each write the change, reload the current media, then jump back to the collection page.
 * Back presses go through handleBack, and the action bar is shown only between onStart and onStop.
 */
package de.obberix.myphotos.feature.lightbox.faces

import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.faces.container.FaceContainerViewModel
import app.faces.layout.FaceEditLayout
import app.faces.layout.FaceEditLoadingLayout
import app.faces.layout.LightboxFaceEditIdle
import app.faces.layout.LightboxFaceEditState
import app.faces.layout.LightboxFaceEditUIState
import app.lightbox.LightBoxViewModel
import app.lightbox.toItemState
import app.media.isDebug
import app.media.rememberScreenInfo
import app.navigation.JumpBackToCollectionPage
import app.res.BaseFragment
import app.res.ColorIds
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.theme.AppTheme
import app.ui.auth.getDisabledStateSecond
import de.obberix.myphotos.MainActivity

class LightboxFaceEditFragment : BaseFragment(ResIdsGroupFour.faceEdit) {

   /**
    * The lazy delegate is not synchronized, so this must only be read on the main thread.
    * requireActivity throws if the fragment is not attached.
    */
   private val faceEditViewModel: FaceContainerViewModel by lazy(LazyThreadSafetyMode.NONE) {
      ViewModelProvider(requireActivity(), viewModelFactory)[FaceContainerViewModel::class]
   }

   /**
    * Its state chooses between the loading and edit layouts, and every editing action reloads its
    * current media afterwards.
    */
   private val faceListViewModel: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
      ViewModelProvider(requireActivity(), viewModelFactory)[LightBoxViewModel::class]
   }

   override fun getScreenState() = ScreenState("Overview", "Dashboard")

   /**
    * Returning true tells the caller that the back press was consumed.
    */
   private fun handleBack(): Boolean {
      navigateBackToMain()
      return true
   }

   private fun navigateBackToMain() {
      (this.activity as MainActivity).prepareForReturn()
      findNavController().navigateUp()
   }

   /**
    * A system back press leaves at once and skips the deselect step of onBackPressedWithDialog.
    */
   override fun onBackPressed() = handleBack()

   fun onBackPressedWithDialog(): Boolean {
      // A selected face is deselected first; only then does back leave the screen
      if (faceEditViewModel.state.value is LightboxFaceEditUIState.Selected) {
         // Returning true keeps the screen open, so a second back press is needed to leave.
         faceEditViewModel.setState(LightboxFaceEditUIState.NoSelection)
         return true
      }

      return handleBack()
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      // This runs before super.onCreate. The same system-bar colour is passed as both the light
      // and the dark scrim.
      requireActivity().enableEdgeToEdge(
         statusBarStyle = SystemBarStyle.auto(
            ContextCompat.getColor(requireContext(), ColorIds.systemBar),
            ContextCompat.getColor(requireContext(), ColorIds.systemBar)
         )
      )
      super.onCreate(savedInstanceState)
   }

   override fun onStart() {
      super.onStart()

      (activity as? AppCompatActivity)?.let {
         // This pairs with the hide in onStop, so the action bar is visible only while this screen
         // is started.
         it.supportActionBar?.show()
      }
   }

   override fun onStop() {
      super.onStop()
      (activity as? AppCompatActivity)?.let {
         it.supportActionBar?.hide()
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      setupCompose(view)
      registerScreen()
   }

   private fun onFaceEditAction(action: FaceEditAction) {
      // There is no else branch, so a new FaceEditAction subtype will not compile until it gets a
      // branch here.
      when (action) {
         is FaceEditAction.SelectTagBox -> faceEditViewModel.updateFaceTags(
            action.id.value, action.tagBoxes
         )

         is FaceEditAction.SetFaceName -> {
            faceEditViewModel.updateFaceContainer(
               action.updated
            )
            // The reload comes after the write, so the lightbox reflects the new name before
            // control returns to the collection page.
            faceListViewModel.reloadCurrentMedia()
            JumpBackToCollectionPage(this)
         }

         is FaceEditAction.MergeWithFaceContainer -> {
            faceEditViewModel.moveFace(
               action.face,
               action.container
            )
            // This follows the same order as SetFaceName: move first, then reload, then leave.
            faceListViewModel.reloadCurrentMedia()
            JumpBackToCollectionPage(this)
         }

         is FaceEditAction.RemoveFaceName -> {
            faceEditViewModel.removeFaceName(action.face)
            faceListViewModel.reloadCurrentMedia()
            JumpBackToCollectionPage(this)
         }

         is FaceEditAction.PressBackArrow -> navigateBackToMain()
      }
   }

   private fun setupCompose(view: View) {
      // The layout given to BaseFragment must contain this view, or setContent fails.
      val compose = view.findViewById<ComposeView>(ResIdsGroupTwo.composeView)
      val ctx = view.context
      val isDebuggable = ctx.isDebug()
      compose.setContent {
         CompositionLocalProvider(getDisabledStateSecond() provides isDebuggable) {
            AppTheme {
               // This is null until the LiveData emits its first value.
               val faceListState = faceListViewModel.state.observeAsState().value
               // Before any media state arrives, null falls back to LightboxFaceEditIdle, and the
               // loading layout is shown.
               val navState = faceListState?.toItemState() ?: LightboxFaceEditIdle
               val faceEditState = faceEditViewModel.state.collectAsState()
               val faceContainer = faceEditViewModel.faceContainers.collectAsState()

               val screenInfo = rememberScreenInfo()

               when (navState) {
                  is LightboxFaceEditState -> FaceEditLayout(
                     screenInfo,
                     navState,
                     faceEditState.value,
                     faceContainer.value,
                     this::onFaceEditAction
                  )

                  LightboxFaceEditIdle -> FaceEditLoadingLayout()
               }
            }
         }
      }
   }

   /**
    * Sends the ScreenState from getScreenState to the shared view model each time the view is
    * created.
    */
   private fun registerScreen() = sharedViewModel.updateStateIfChanged(getScreenState())
}
