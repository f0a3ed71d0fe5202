package app.albums.ui

import account.model.BaseImage
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.download.DownloadViewModel
import app.media.getFileProviderUri
import app.media.getImagesCacheDir
import app.media.getMimeType
import app.media.isLocal
import app.media.observeEvent
import app.media.parseMetadata
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import viewbinding.viewBinding
import de.obberix.myphotos.databinding.DialogShareMediaDownloadBinding
import java.io.File
import okio.BufferedSource

class ShareMediaDialog() : BaseBottomSheetFragment(ResIdsGroupFour.dialog_share_media_download) {

    private lateinit var media: BaseImage

    constructor(media: BaseImage) : this() {
        this.media = media
    }

    /**
     * The view model is scoped to the parent fragment, so it is shared with that fragment
     * rather than owned by this dialog; it throws if that fragment is absent.
     */
    private val downloadViewModel: DownloadViewModel by lazy {
        val parentFragment = this.parentFragment ?: throw IllegalStateException("Can't resolve parent fragment")
        ViewModelProvider(parentFragment, viewModelFactory).get(DownloadViewModel::class)
    }

    private val binding by viewBinding(DialogShareMediaDownloadBinding::bind)

    private val shareFolder: File by lazy {
        requireContext().getImagesCacheDir()
    }

    private fun downloadThenShare() {
        downloadViewModel.downloadForSharing(media, shareFolder)
    }

    private fun startShare() {
        // Local media is copied from its uri into the cache folder; remote media is downloaded
        // there.
        if(media.isLocal()) {
            shareLocalFile()
        } else {
            downloadThenShare()
        }
    }

    private fun shareLocalFile() {
        // If the media uri cannot be opened, nothing is copied and the dialog stays open until
        // the user cancels.
        val mediaItem = resolveMediaItem(media) ?: return
        downloadViewModel.copyFile(media, shareFolder, mediaItem)
    }

    private fun cancelDownload() {
        downloadViewModel.cancelDownload()
        dismiss()
    }

    private fun observeFileReady() {
        observeEvent(downloadViewModel.downloadResultLiveData) { file ->
            launchShareIntent(file)
        }
    }

    private fun setupViews() {
        with(binding) {
            // The dialog can only be closed through the cancel button, which also stops the
            // download.
            isCancelable = false
            actionButton.setOnClickListener { cancelDownload() }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "ShareMediaFileDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The observer is registered before the download starts, so a fast result is not missed.
        observeFileReady()
        // A sheet the system recreates has no media: the download it started runs on in the
        // parent's view model, whose result the observer above still receives.
        if (savedInstanceState == null) startShare()
    }

    private fun launchShareIntent(file: File) {
        val uri: Uri = file.getFileProviderUri(requireContext())
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = file.getMimeType()
            // ClipData plus FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the
            // file-provider uri; the extra stream alone may not carry the grant.
            clipData = ClipData.newUri(requireContext().contentResolver, file.name, uri)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(Intent.createChooser(shareIntent, getString(StringIds.share_chooser_title)))
        // The dialog closes as soon as the chooser opens.
        dismiss()
    }

    private fun resolveMediaItem(item: BaseImage): BufferedSource? {
        val uri = Uri.parse(item.uri)
        return uri.parseMetadata(requireContext())
    }

    companion object
}
