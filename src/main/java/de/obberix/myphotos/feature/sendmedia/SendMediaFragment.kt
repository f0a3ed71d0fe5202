/*
 * An upload dialog for media shared into the app. It reads image or video URIs from the hosting
 * activity's intent and hands them to SendMediaViewModel, along with a MediaId that names the
 * target. Picking an album or event uploads there directly, and the picker path uploads with
 * MediaId.None. The create-dialog paths first store the URIs in the view model. Each action event
 * from the view model yields a QueuedUploadTo, which is tracked and shown as a toast or an error
 * before the activity closes.
 */
package de.obberix.myphotos.feature.sendmedia

import app.analytics.ScreenState
import app.analytics.trackEvent
import app.analytics.trackEvent as trackTapEvent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.res.StringIds
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.EventId
import app.dialog.create.CreateAlbumDialog
import app.dialog.create.CreateEventDialog
import app.auth.errors.showError
import app.upload.media.MediaId
import app.media.observe
import app.media.observeEvent
import upload.UploadDialog
import upload.UploadSource

class SendMediaFragment : UploadDialog() {

    /**
     * Scoped to the activity rather than the fragment, so the instance outlives the dialog and is
     * shared with the create dialogs it shows.
     */
    override val viewModel: SendMediaViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[SendMediaViewModel::class]
    }

    override val isMultiple = true

    override val source: UploadSource = UploadSource.SEND_MEDIA

    override val analytics: ScreenState = ScreenState(
        type = "Photos Upload",
        category = "Media Sent To App"
    )

    override fun onResume() {
        super.onResume()

        // Re-reports this screen's analytics state on every resume.
        sharedViewModel.updateStateIfChanged(analytics)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        // Runs on every view creation, including recreation after a configuration change, so
        // everything is reloaded each time.
        loadInitialState()
    }

    override fun onDismissed() {
        // Reports the more-collections tap, then switches the view model to indefinite loading.
        trackTapEvent(
            "Photos Add Intent More Collections Tapped",
            analytics
        )

        viewModel.startLoadingIndefinitely()
    }

    override fun onCompleted() {
        // Reports the more-events tap, then starts a refresh.
        trackTapEvent(
            "Photos Add Intent More Events Tapped",
            analytics
        )

        viewModel.startRefreshing()
    }

    private fun observeViewModel() {
        observe(viewModel.getEvents()) { error ->
            showError(error)
        }

        // Each action fires once. The activity closes after any target is handled, including
        // Failure.
        observeEvent(viewModel.getActions()) { target ->
            finishActivity(uploadTo = target)
        }
    }

    private fun finishActivity(uploadTo: QueuedUploadTo) {
        handleUploadTarget(uploadTo)

        // Does nothing if the fragment is no longer attached.
        activity?.finish()
    }

    private fun loadInitialState() {
        viewModel.reloadAll()
    }

    override fun onPickerOpened() {
        val media = getSharedUris()

        // Uploads with MediaId.None rather than an Existing container.
        viewModel.startUpload(media, MediaId.None)
    }

    /**
     * Returns a list of media URIs shared from external apps when the activity was started
     * via a share intent.
     *
     * Handles both [Intent.ACTION_SEND] and [Intent.ACTION_SEND_MULTIPLE]:
     *  - [Intent.ACTION_SEND]: for image or video types, the media's URI is read from [Intent.EXTRA_STREAM].
     *  - [Intent.ACTION_SEND_MULTIPLE]: multiple URIs are read from [Intent.EXTRA_STREAM].
     *
     * Returns an empty list if neither action applies or no URIs are found.
     */
    private fun getSharedUris(): List<Uri> {
        val activity = requireActivity()

        // The single case also requires an image/ or video/ MIME type. The multiple case checks no
        // type.
        val isSingle = activity.intent?.action == Intent.ACTION_SEND &&
            activity.intent.isMediaIntent()

        val isMultiple = activity.intent?.action == Intent.ACTION_SEND_MULTIPLE

        return when {
            // A missing extra becomes an empty list, so callers never see null. For example,
            // ACTION_SEND with type text/plain matches neither branch and yields an empty list.
            isSingle -> getSingleUri(activity) ?: emptyList()
            isMultiple -> getMultipleUris(activity) ?: emptyList()
            else -> emptyList()
        }
    }

    private fun Intent.isMediaIntent(): Boolean {
        // A null type makes both checks false.
        return type?.startsWith("image/") == true || type?.startsWith("video/") == true
    }

    private fun getSingleUri(activity: FragmentActivity): List<Uri>? {
        // Read as a generic Parcelable and then cast, so an extra that is not a Uri makes the cast
        // throw.
        val uri = IntentCompat.getParcelableExtra(
            activity.intent,
            Intent.EXTRA_STREAM,
            Parcelable::class.java
        ) as Uri?

        return uri?.let { listOf(it) }
    }

    private fun getMultipleUris(activity: FragmentActivity): List<Uri>? {
        // Null when the extra is absent. Otherwise every element is cast to Uri.
        val uriList: List<Uri>? = IntentCompat
            .getParcelableArrayListExtra(
                activity.intent,
                Intent.EXTRA_STREAM,
                Parcelable::class.java
            )
            ?.map { it as Uri }

        return uriList
    }

    /**
     * Tracks the queued upload and confirms it, or shows the error.
     */
    private fun handleUploadTarget(uploadTo: QueuedUploadTo) = when (uploadTo) {
        is QueuedUploadTo.Event ->
            onExistingEvent(uploadTo.mediaCount)

        is QueuedUploadTo.NewEvent ->
            onNewEvent(uploadTo.mediaCount)

        is QueuedUploadTo.Collection ->
            onExistingCollection(uploadTo.mediaCount)

        is QueuedUploadTo.NewCollection ->
            onNewCollection(uploadTo.mediaCount)

        is QueuedUploadTo.Photos ->
            onPhotosOnline(uploadTo.mediaCount)

        is QueuedUploadTo.Failure ->
            showError(uploadTo.error)
    }

    private fun onExistingCollection(amount: Int) {
        trackPhotosAdded(
            amount,
            "Existing Collection"
        )

        showToast(StringIds.photosAddedToCollection)
    }

    private fun onExistingEvent(amount: Int) {
        trackPhotosAdded(
            amount,
            "Existing Event"
        )

        showToast(StringIds.photosAddedToEvent)
    }

    /**
     * The analytics label separates new from existing collections, but both show the same toast.
     */
    private fun onNewCollection(amount: Int) {
        trackPhotosAdded(
            amount,
            "New Collection"
        )

        showToast(StringIds.photosAddedToCollection)
    }

    /**
     * New and existing events likewise share one toast text.
     */
    private fun onNewEvent(amount: Int) {
        trackPhotosAdded(
            amount,
            "New Event"
        )

        showToast(StringIds.photosAddedToEvent)
    }

    private fun onPhotosOnline(amount: Int) {
        trackPhotosAdded(amount, "Photos Online")

        showToast(StringIds.photosAddedToPhotos)
    }

    private fun showToast(res: Int) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT)
            .show()
    }

    private fun trackPhotosAdded(amount: Int, target: String) {
        // The count is sent as text, so 3 items give spec.photoCount = "3".
        trackEvent(
            "Photos Add Initiated",
            analytics,
            mapOf(
                "spec.photoCount" to amount.toString(),
                "spec.photoTarget" to target
            )
        )
    }

    override fun onCancelRequested() {
        // The URIs are stored before the create dialog opens, so the dialog's flow can upload them
        // once the album exists.
        viewModel.setSelectedUris(getSharedUris())

        CreateAlbumDialog
            .newInstance()
            .showDialog(childFragmentManager)
    }

    override fun onAlbumSelected(albumId: String) {
        val media = getSharedUris()
        // Wraps the raw album id string as an existing container, and the URIs are read again from
        // the intent.
        val mediaId = MediaId.Existing(
            containerId = AlbumId(albumId)
        )

        viewModel.startUpload(media, mediaId)
    }

    override fun onRetry() {
        // Same order as the album path: store the URIs first, then show the create dialog as a
        // child fragment.
        viewModel.setSelectedUris(getSharedUris())

        CreateEventDialog
            .newInstance()
            .showDialog(childFragmentManager)
    }


    override fun onEventSelected(eventId: String) {
        val media = getSharedUris()
        // Wraps the raw event id string the same way as the album path does.
        val mediaId = MediaId.Existing(
            containerId = EventId(eventId)
        )

        viewModel.startUpload(media, mediaId)
    }

    companion object
}
