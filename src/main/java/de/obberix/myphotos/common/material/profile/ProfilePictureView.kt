package de.obberix.myphotos.common.material.profile

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import app.ui.binding.LoadingBinding
import app.url.ApiBaseUrl
import media.getAnalyticsParams
import media.getThumbnailParams
import res.R.drawable
import res.R.styleable
import viewbinding.mergeViewBinding

/**
 * Renders profile picture and loading indicator on it.
 * Sets layout file **view_profile_picture**
 */
class ProfilePictureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by mergeViewBinding(LoadingBinding::inflate)
    /**
     * Stored by setLoading but not read anywhere in this class.
     */
    private var isLoading: Boolean = false

    init {
        // The typed array must be recycled after use; textSize falls back to 16 when the attribute
        // is absent.
        val a = context.obtainStyledAttributes(attrs, styleable.ProfilePictureView)
        binding.messageView.textSize = a.getDimension(styleable.ProfilePictureView_textSize, 16f)
        a.recycle()
    }

    /**
     * Setup profile picture/text and loading indicator
     * @param[hasProfilePicture] if **true** then **IconView** with profile picture will be shown,
     * otherwise [infoMessage] from **MessageView** will be shown
     * @param[pictureVersionTimestamp] timestamp of profile picture
     * @param[infoMessage] info message in the middle of view if profile picture is not set
     */
    fun setProfile(hasProfilePicture: Boolean,
                   pictureVersionTimestamp: Long,
                   infoMessage: CharSequence)
    {
        binding.iconView.visibility = if (hasProfilePicture) VISIBLE else GONE

        binding.messageView.visibility = if (hasProfilePicture) GONE else VISIBLE
        binding.messageView.text = infoMessage

        // The picture is only requested when one exists. Otherwise the icon stays hidden and only
        // the message is visible.
        if (hasProfilePicture) {
            loadProfilePicture(ObjectKey(pictureVersionTimestamp))
        }
    }

    /**
     * Show loading indicator
     * @param[value] if **true** then show indicator.
     */
    fun setLoading(value: Boolean) {
        binding.progressBar.visibility = if (value) VISIBLE else GONE
        isLoading = value
    }

    /**
     * Load profile picture using Glide.
     *
     * The request to Glide is postponed until this view has been laid out.
     *
     * @param[pictureVersionTimestamp] signature key for Glide, built from the picture's timestamp
     */
    private fun loadProfilePicture(pictureVersionTimestamp: ObjectKey) {
        // if this view has already been laid out
        if (isLaidOut && !isLayoutRequested) {
            // Both URLs are derived from the same endpoint. The larger request serves as the Glide
            // thumbnail fallback for the size-specific request.
            val pictureUri = getAnalyticsParams(MYPHOTOS_PROFILE_PICTURE_URL, 100)
            val thumbnailUri = getThumbnailParams(MYPHOTOS_PROFILE_PICTURE_URL, width, height)

            val options = RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(drawable.ic_account)
                .signature(pictureVersionTimestamp)

            val thumbnailRequest = Glide
                .with(context)
                .load(pictureUri)
                .apply(options)

            // Loading into iconView ties the request to that view, so a later call replaces the
            // pending request instead of stacking.
            Glide
                .with(binding.iconView)
                .load(thumbnailUri)
                .thumbnail(thumbnailRequest)
                .apply(options)
                .into(binding.iconView)
        // if this view has not been laid out, its "width" and "height" are zero. So we postpone
        // sending of request to Glide, as soon as its size is known
        } else {
            // Before layout, width and height are zero, which would produce a zero-size thumbnail
            // URL. The load waits until the first layout pass instead.
            addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener is removed first so it runs once. Later size changes do not
                        // trigger new requests, and listeners do not pile up across calls.
                        view.removeOnLayoutChangeListener(this)

                        // This block matches the laid-out branch; any change to the request must
                        // be made in both places.
                        val pictureUri = getAnalyticsParams(MYPHOTOS_PROFILE_PICTURE_URL, 100)
                        val thumbnailUri = getThumbnailParams(
                            MYPHOTOS_PROFILE_PICTURE_URL, this@ProfilePictureView.width, this@ProfilePictureView.height
                        )

                        val options = RequestOptions()
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(drawable.ic_account)
                            .signature(pictureVersionTimestamp)

                        val thumbnailRequest = Glide
                            .with(this@ProfilePictureView.context)
                            .load(pictureUri)
                            .apply(options)

                        Glide
                            .with(binding.iconView)
                            .load(thumbnailUri)
                            .thumbnail(thumbnailRequest)
                            .apply(options)
                            .into(binding.iconView)
                    }
                }
            )
        }
    }

    private companion object {
        val MYPHOTOS_PROFILE_PICTURE_URL
            get() = ApiBaseUrl.resolve("account/user/profilePhoto.png")
    }
}
