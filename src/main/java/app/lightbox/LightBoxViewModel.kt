/*
 * Holds the lightbox screen's state as one LightboxState in LiveData and replaces it with a
 * modified copy on every change, never mutating it in place. Callers open the box with a media
 * list, then move the index, toggle panels and record video playback. Coroutines launched in
 * viewModelScope fetch metadata, recognition options and photos of the day, or save comments and
 * filenames. Each result is merged back by swapping the item with the same id. Closing resets the
 * state to defaults and then posts a navigation event.
 */
package app.lightbox

import account.model.BaseImage
import account.model.PhotoOfTheDay
import account.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.SessionRepository
import app.event.Event
import app.media.cancelIfActive
import app.usecase2.LoadItemsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import photo.media.usecase.FetchMetadataParam
import photo.media.usecase.FetchMetadataUseCase
import photo.media.usecase.PhotosOfTheDayUseCase
import photo.media.usecase.UpdatePhotoFilenameRequest
import photo.media.usecase.UpdatePhotoFilenameUseCase
import photo.media.usecase.UpdateUserCommentRequest
import photo.media.usecase.UpdateUserCommentUseCase
import recognition.RecognitionOption

class LightBoxViewModel(
    private val fetchMetadata: FetchMetadataUseCase,
    private val updateUserCommentUseCase: UpdateUserCommentUseCase,
    private val fetchRecognitionOptionsUseCase: LoadItemsUseCase,
    private val fetchPhotosOfTheDayUseCase: PhotosOfTheDayUseCase,
    private val updatePhotoFilenameUseCase: UpdatePhotoFilenameUseCase,
    private val sessionRepository: SessionRepository
) : ViewModel() {

    /**
     * Each job is cancelled through cancelIfActive before a new one is stored, so at most one
     * metadata load, one comment save and one rename launched here are running at a time.
     */
    private var metadataJob: Job? = null
    private var commentJob: Job? = null
    private var filenameJob: Job? = null

    /**
     * Starts with a default LightboxState rather than null, which the many mutableState.value!!
     * reads below rely on.
     */
    private val mutableState = MutableLiveData(LightboxState())
    private val mutablePhotoId = MutableLiveData<String>()
    private val mutableEvents = MutableLiveData<Event<Unit>>()

    val state: LiveData<LightboxState> = mutableState
    val photoId: LiveData<String> = mutablePhotoId
    val navigationEvents: LiveData<Event<Unit>> = mutableEvents


    /**
     * Replaces only the item whose id matches the result; e.g. ids [a, b, c] with a result for b
     * give [a, b', c], and an unknown id leaves the list as it was.
     */
    private fun updateMediaItem(media: BaseImage) {
        state.value?.let { state ->
            val item = media.toLightboxItem()
            val mediaItems = state.mediaItems.map {
                if (it.id == item.id)
                    item
                else
                    it
            }
            mutableState.value = state.copy(mediaItems = mediaItems)
        }
    }

    /**
     * Visibility must be set before loading, because loadMetadataAt does nothing while
     * isMetadataVisible is false.
     */
    fun showMetadata() {
        mutableState.value = mutableState.value!!.copy(
            isMetadataVisible = true, mediaRatingVisible = false, isImmersive = false)

        this.state.value!!.also { state ->
            loadMetadataAt(index = state.index)
        }
    }


    /*
    * Toggles the visibility of the media rating
    * */
    fun toggleMediaRatingVisible() {
        // A missing state counts as hidden, so the toggle then shows the rating.
        val isVisible = state.value?.mediaRatingVisible ?: false
        updateMediaRatingVisible(!isVisible)
    }

    /**
     * Unlike loadMetadataAt, this path loads whatever the visibility flag says.
     */
    fun refreshCurrentMetadata() {
        mutableState.value = state.value?.copy(hidden = false)
        loadCurrentMetadata()
    }

    /**
     * Entering or leaving immersive mode also closes both the metadata panel and the rating.
     */
    fun toggleMediaFlag() {
        mutableState.value = mutableState.value!!.copy(
            isMetadataVisible = false, mediaRatingVisible = false, isImmersive = !state.value!!.isImmersive)
    }

    private fun updateMediaRatingVisible(mediaRatingVisible: Boolean) {
        mutableState.value = mutableState.value!!.copy(mediaRatingVisible = mediaRatingVisible)
    }

    /**
     * Three cases: a non-empty list while visible replaces the items and tries to keep the index;
     * a hidden lightbox is reset and the list is ignored; an empty list while visible closes the
     * lightbox and emits the close event.
     */
    fun setMediaItems(mediaList: List<BaseImage>) = when {
         mediaList.isNotEmpty() && state.value?.isVisible == true ->
             updateMediaListKeepingIndex(mediaList.toMediaItems())
         state.value?.isVisible != true -> resetState()
         else -> closeLightBox()
    }

    fun setMetadataVisible(mediaMetadataVisible: Boolean) {
        if (mediaMetadataVisible) showMetadata() else hideMetadata()
    }

    fun updateFilename(filename: String) {
        val media = state.value?.visibleItem
        // The rename is skipped when the new name is blank or equal to the current one.
        val validName = media?.filename() != filename && filename.isNotBlank()

        if (media != null && validName) {
            filenameJob.cancelIfActive()
            filenameJob = viewModelScope.launch {
                val req = UpdatePhotoFilenameRequest(media, filename)
                // Loading is ignored; only a final success or error changes anything.
                when (val res = updatePhotoFilenameUseCase(req)) {
                    is Resource.Success -> updateMediaItem(res.data)
                    is Resource.Error -> logError(res.exception)
                    Resource.Loading -> Unit
                }
            }
        }
    }

    fun setCurrentIndex(position: Int) {
        // Throws IllegalArgumentException when position is not below the item count.
        require(mutableState.value!!.mediaItems.size > position) {
            "Collection doesn't contain element at index $position."
        }

        // A fresh VideoPlayerState makes the newly selected item start with default playback
        // rather than the previous item's position.
        mutableState.value = mutableState.value!!.copy(
            index = position, videoPlayerState = VideoPlayerState())

        loadMetadataAt(index = position)
    }

    fun setSharingToken(sharingToken: String?) {
        mutableState.value = state.value?.copy(sharingToken = sharingToken)
    }

    fun updateUserComment(userComment: String?) {
        val media = state.value?.visibleItem ?: return
        // A null comment is allowed; nothing is sent when it equals the stored userComment.
        val isValidNote = media.metadata().userComment != userComment

        if (isValidNote) {
            commentJob.cancelIfActive()
            commentJob = viewModelScope.launch {
                val req = UpdateUserCommentRequest(media, userComment)
                when (val res = updateUserCommentUseCase(req)) {
                    is Resource.Success -> updateMediaItem(res.data)
                    is Resource.Error -> logError(res.exception)
                    Resource.Loading -> Unit
                }
            }
        }
    }

    /**
     * Replaces the whole player state, so both position and play flag must be passed together.
     */
    fun updatePlaybackPosition(position: Long, playing: Boolean) {
        mutableState.value = mutableState.value!!.copy(
            videoPlayerState = VideoPlayerState(position = position, playWhenReady = playing))
    }

    fun resetPlayback() {
        // Pairs with markPlaybackEnded, which sets the same flag back to true.
        mutableState.value = state.value?.copy(isUpdateLocationEnabled = false)
    }

    fun markPlaybackEnded() {
        mutableState.value = state.value?.copy(isUpdateLocationEnabled = true)
    }

    fun showControls() {
        // refreshCurrentMetadata sets this flag back to false.
        mutableState.value = state.value?.copy(hidden = true)
    }

    fun hideMetadata() {
        mutableState.value = mutableState.value?.copy(isMetadataVisible = false)
    }

    fun reloadCurrentMedia() {
        state.value?.also {
            loadMetadataAt(index = it.index)
        }

    }

    fun loadMetadataAt(index: Int) {
        // getOrNull makes an out-of-range index a silent no-op instead of an exception.
        val media = state.value?.mediaItems?.getOrNull(index)
        val state = state.value

        if (media != null && state != null && state.isMetadataVisible)
            loadMetadata(media)
    }

    fun loadCurrentMetadata() {
        state.value?.also {
            // Uses currentLightboxMediaItem rather than the index and ignores isMetadataVisible.
            it.currentLightboxMediaItem?.also(::loadMetadata)
        }
    }

    fun openLightBox(
        media: List<BaseImage>,
        index: Int = 0,
        actions: List<Int> = emptyList(),
        isLinkedMedia: Boolean = false,
    ) {
        require(media.isNotEmpty()) {
            "Can't open the light box with an empty list of media."
        }

        // Index defaults to 0, so only a non-empty list is needed for the default case.
        require(media.size > index) {
            "Collection doesn't contain element at index $index."
        }

        // State is applied only after the recognition options call returns, so the lightbox
        // becomes visible asynchronously; on error it opens with an empty option list.
        viewModelScope.launch {
            var recognitionOptions = emptyList<Pair<RecognitionOption, Boolean>>()
            when (val res = fetchRecognitionOptionsUseCase(Unit)) {
                is Resource.Success -> recognitionOptions = res.data
                is Resource.Error -> logError(res.exception)
                Resource.Loading -> Unit
            }

            mutableState.value = state.value?.copy(
                mediaItems = media.toMediaItems(),
                index = index,
                isVisible = true,
                actions = actions,
                videoPlayerState = VideoPlayerState(),
                isLinkedMedia = isLinkedMedia,
                recognitionOptionState = recognitionOptions,
                hasSession = sessionRepository.hasSession()
            )
        }
    }

    fun closeLightBox() {
        // State is cleared before the event is posted, so observers reacting to the event see the
        // default state.
        resetState()
        emitCloseEvent()
    }

    fun setPhotoId(photoId: String?) {
        mutablePhotoId.value = photoId
    }

    fun loadPhotoOfTheDay(initialMediaId: String, actions: List<Int>, aspect: String) {
        viewModelScope.launch {
            val req = PhotosOfTheDayUseCase.PhotosOfTheDayParam(aspectRatio = aspect)
            // Loads the photos of the day for the requested aspect ratio and hands a successful
            // result to openMatchingPhotos.
            when (val res = fetchPhotosOfTheDayUseCase(req)) {
                is Resource.Success -> openMatchingPhotos(res.data, actions, initialMediaId)
                is Resource.Error -> logError(res.exception)
                Resource.Loading -> Unit
            }
        }
    }

    private fun setMediaList(mediaList: List<LightboxItem>) {
        mutableState.value = mutableState.value!!.copy(mediaItems = mediaList)
    }

    /**
     * Falls back to the last item; e.g. index 5 with a new list of 3 items becomes index 2.
     */
    private fun setMediaListAndResetIndex(mediaList: List<LightboxItem>) {
        mutableState.value = mutableState.value!!.copy(
            mediaItems = mediaList, index = mediaList.lastIndex)
    }

    private fun updateMediaListKeepingIndex(mediaList: List<LightboxItem>) {
        // Captured before the list changes; the metadata load below uses this value.
        val index = mutableState.value!!.index

        when (index in mediaList.indices) {
            true -> setMediaList(mediaList)
            else -> setMediaListAndResetIndex(mediaList)
        }

        loadMetadataAt(index = index)
    }

    private fun List<BaseImage>.toMediaItems(): List<LightboxItem> = map { it.toLightboxItem() }

    private fun logError(error: Throwable) {
        // Errors are only printed; no state flag records the failure.
        error.printStackTrace()
    }

    private fun setLoading(isLoading: Boolean) {
        state.value?.also { state ->
            mutableState.value = state.copy(mediaMetadataLoading = isLoading)
        }
    }

    private fun loadMetadata(item: LightboxItem) {
        // Cancelling an older load inside its fetch skips that job's setLoading(false), but the
        // new job sets the flag again and clears it when it finishes.
        metadataJob.cancelIfActive()

        metadataJob = viewModelScope.launch {
            setLoading(isLoading = true)

            val mediaItem = item.currentItem.toMediaItem()
            // Reads the sharing token at launch time, so a token set later does not affect a load
            // already running.
            val req = FetchMetadataParam(mediaItem, state.value?.sharingToken)
            when (val res = fetchMetadata(req)) {
                is Resource.Success -> updateMediaItem(res.data)
                is Resource.Error -> logError(res.exception)
                Resource.Loading -> Unit
            }

            setLoading(isLoading = false)
        }
    }

    private fun openMatchingPhotos(
        photoOfTheDayList: List<PhotoOfTheDay>,
        actions: List<Int>,
        initialMediaId: String
    ) {
        // Keeps only the entries whose photo id equals initialMediaId; e.g. three photos with one
        // match open a lightbox of that single photo at index 0, and no match opens nothing.
        val responseData = photoOfTheDayList.filter {
            it.photo.id == initialMediaId
        }
        val photoList = responseData.map {
            it.photo
        }

        if (photoList.isNotEmpty()) {
            openLightBox(
                media = photoList,
                actions = actions
            )
        }

    }


    private fun emitCloseEvent() {
        // A new Event instance is posted on every close, even when two closes happen in a row.
        mutableEvents.value = Event(Unit)
    }

    private fun resetState() {
        // Returns every field to the LightboxState defaults, clearing items, index, flags and the
        // sharing token.
        mutableState.value = LightboxState()
    }


}
