/*
 * Lets the user crop an image into a square picture framed by an oval and uploads it as the
 * profile picture. onViewCreated loads the image at imageUri through Glide into the crop view,
 * subscribes to UserUploadViewModel and adds the crop menu for the view's lifetime. Tapping crop
 * takes the cropped bitmap, rescales it to 800x800, PNG-encodes it and passes the bytes to the
 * view model. The view model's submitting state hides the menu item, success tracks the event and
 * pops back, and errors show a snackbar or move to login.
 */
package de.obberix.myphotos.feature.cropping

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.auth.errors.ServiceError
import app.media.observe
import app.media.observeEvent
import app.media.setCurrentDestinationId
import app.media.showSnackbarRes
import app.media.showSnackbarText
import app.res.BaseFragment
import app.res.R
import viewbinding.viewBinding
import com.bumptech.glide.Glide
import media.getThumbnailParams
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.canhub.cropper.CropImageView
import de.obberix.myphotos.databinding.FragmentCroppingBinding
import ui.viewmodel.UserUploadViewModel
import java.io.ByteArrayOutputStream

class CroppingFragment : BaseFragment(R.layout.fragment_cropping), MenuProvider {
  private val screenState: ScreenState = ScreenState(
    type = "Cropping",
    category = "My Account"
  )

  private val binding by viewBinding(FragmentCroppingBinding::bind)
  /**
   * Built on first use in observeViewModel; NONE skips locking, so it is only touched from the
   * main thread.
   */
  private val viewModel: UserUploadViewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProvider(this, viewModelFactory).get(UserUploadViewModel::class)
  }
  private var cropMenuItem: MenuItem? = null

  /**
   * The arguments are read on first access; if one is missing, error() throws
   * IllegalStateException then (for imageUri, inside loadImage).
   */
  private val imageUri: String by lazy { readImageUri() }
  private val imageSource: String by lazy { readImageSource() }

  private fun readImageUri(): String {
    return arguments?.getString("CROP_IMAGE_URI") ?: error("Requires argument 'CROP_IMAGE_URI'")
  }

  private fun readImageSource(): String {
    return arguments?.getString("CROP_IMAGE_SOURCE") ?: error("Requires argument 'CROP_IMAGE_SOURCE'")
  }

  private fun downscaleIfLarge(bitmap: Bitmap): Bitmap {
    // The limit is 100 * 1024 * 1024 = 104,857,600 bytes. For example, an ARGB_8888 bitmap of
    // 6000x5000 is 120,000,000 bytes and becomes 3000x2500 (a quarter of the bytes); it is halved
    // only once.
    if (bitmap.byteCount > CroppingFragment.MAX_COUNT * 1024 * 1024) {
      // Reduce the size of the bitmap
      return Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)
    }

    return bitmap
  }

  private fun uploadBitmap(bitmap: Bitmap) {
    val outputStream = ByteArrayOutputStream()

    // The crop is locked to 1:1, so stretching to 800x800 keeps proportions. PNG is lossless, so
    // Bitmap.compress ignores QUALITY.
    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, WIDTH, HEIGHT, false)
    scaledBitmap.compress(Bitmap.CompressFormat.PNG, QUALITY, outputStream)

    viewModel.uploadImage(outputStream.toByteArray())

    // Both bitmaps can be recycled here because toByteArray has already copied the encoded bytes.
    scaledBitmap.recycle()
    bitmap.recycle()
  }

  private fun handleError(error: ServiceError) {
    // NoInternet and Unknown show the error's own string; Unauthorized moves the current
    // destination to login.
    when (error) {
      is ServiceError.NoInternet,
      is ServiceError.Unknown,
        -> {
        showSnackbarRes(stringRes = error.stringRes)
      }

      is ServiceError.Unauthorized -> setCurrentDestinationId(R.id.loginFragment)
    }
  }

  private fun cropImage(): Boolean {
    val croppedImage = binding.cropImage.getCroppedImage()
    // getCroppedImage returns null when there is nothing to crop; the snackbar covers that case.
    // Both paths return true so the menu tap counts as handled.
    croppedImage?.let {
      uploadBitmap(it)
    } ?: run {
      showSnackbarText("Error message")
    }
    return true
  }

  private fun navigateBack() {
    trackProfilePictureSet()

    screenViewModel.refresh()

    // Everything above the profile picture screen is popped (the crop and the picker that opened it).
    findNavController().popBackStack(R.id.accountProfilePictureFragment, inclusive = false)
  }

  private fun observeViewModel() {
    observe(viewModel.submittingLiveData) { isloading -> updateMenuVisibility(isloading = isloading) }
    observeEvent(viewModel.successLiveData) { navigateBack() }
    observeEvent(viewModel.resultLiveData) { error -> handleError(error) }
  }

  private fun loadImage() {
    Glide.with(this)
      .asBitmap()
      .load(getThumbnailParams(url = imageUri, width = WIDTH, height = HEIGHT))
      .into(
        object : CustomTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Taken from the Glide result before any downscaling. For example, 800x600 gives (600
            // + 800) / 4 = 350, which becomes the minimum crop result size below.
            val propertionnalSize = (resource.height + resource.width) / 4
            val reducedBitmap = downscaleIfLarge(resource)
            binding.cropImage.setImageBitmap(reducedBitmap)
            binding.cropImage.run {
              cropShape = CropImageView.CropShape.OVAL
              guidelines = CropImageView.Guidelines.OFF
              maxZoom = 1
              setBackgroundColor(Color.BLACK)
              setAspectRatio(1, 1)
              setMinCropResultSize(propertionnalSize, propertionnalSize)
            }
          }

          override fun onLoadCleared(placeholder: Drawable?) {
            // No placeholder
          }
        },
      )
  }

  override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    menuInflater.inflate(R.menu.cropping, menu)
    cropMenuItem = menu.findItem(R.id.menu_crop)
  }

  private fun trackProfilePictureSet() {
    trackScreenEvent(action = "New Profile Picture Set", screenState = screenState, data = mapOf("spec.photoSource" to imageSource))
  }

  override fun onResume() {
    super.onResume()
    // Reports this screen's state each time it comes to the foreground.
    sharedViewModel.updateStateIfChanged(screenState)
  }

  private fun updateMenuVisibility(isloading: Boolean) {
    // Stays null until onCreateMenu runs. Hiding the item while submitting stops a second upload
    // from starting.
    cropMenuItem?.isVisible = !isloading
  }

  override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
    return when (menuItem.itemId) {
      R.id.menu_crop -> cropImage()
      else -> {
        Log.d("CroppingFragment", "Unknown menu item: $menuItem")
        false
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    loadImage()
    observeViewModel()

    // Tied to viewLifecycleOwner and RESUMED, so the menu shows only while the view is resumed and
    // goes away with it.
    requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
  }

  companion object {
    private const val MAX_COUNT = 100
    private const val WIDTH = 800
    private const val HEIGHT = 800
    private const val QUALITY = 80
  }
}
