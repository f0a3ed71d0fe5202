/*
 * A status banner for photo transfers. render takes a TransferState, updates the progress bar,
 * then sends the state to one of three paths: the sending summary, a shared headline-and-message
 * layout for the error states, or hiding the banner. Every show or hide goes through
 * animateVisibility, which slides the whole view in or out from the top of its parent. The view
 * starts gone. It appears only once render receives a state other than NoTransferItems.
 * setButtonIcon and setButtonVisibility change the action button on their own, separately from
 * render.
 */
package de.obberix.myphotos.feature.transfer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.transition.Slide
import androidx.transition.TransitionManager
import databinding.ViewTransferBinding
import app.res.ColorIds
import app.res.DrawableIds
import app.res.ResIdsGroupSeven
import app.res.StringIds
import app.transfer.isDone
import app.resources2.getColor
import app.resources2.getQuantityText
import app.resources2.getString
import viewbinding.viewBinding

class TransferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding(ViewTransferBinding::inflate)

    companion object {}

    init {
        // Hidden at creation, so nothing shows until render calls animateVisibility(true).
        visibility = GONE

        background = ContextCompat.getDrawable(context, DrawableIds.DRAWABLE_LOWER_L_0)

        // Default icon and tint for the action button, which setButtonIcon can later replace.
        binding.transferActionButton.setIconResource(DrawableIds.DRAWABLE_LOWER_T)
        binding.transferActionButton.iconTint =
            ColorStateList.valueOf(getColor(ColorIds.COLOR_LOWER_F))
    }

    private fun showNotEnoughAlbumStorage() {
        showMessage(StringIds.STRING_LOWER_Y_6, StringIds.STRING_B_6)
    }

    private fun showNotEnoughStorage() {
        showMessage(StringIds.STRING_LOWER_Y_6, StringIds.STRING_A_6)
    }

    private fun showNotEnoughDeviceStorage() {
        showMessage(StringIds.STRING_LOWER_Y_6, StringIds.STRING_LOWER_R_6)
    }

    private fun showServiceNotAvailable() {
        showMessage(StringIds.STRING_LOWER_Y_6, StringIds.STRING_LOWER_U_6)
    }

    private fun showSessionExpired() {
        showMessage(StringIds.STRING_LOWER_Y_6, StringIds.STRING_LOWER_P_6)
    }

    private fun showNoConnection() {
        showMessage(StringIds.STRING_LOWER_Y_6, StringIds.STRING_LOWER_Z_6)
    }

    private fun showNoTransferItems() {
        animateVisibility(false)
    }

    private fun showNoTransferOnMobileData() {
        showMessage(StringIds.STRING_LOWER_Y_6, StringIds.STRING_C_6)
    }

    private fun showSending(state: TransferState.Sending) = with(binding) {
        animateVisibility(true)

        // Counts transfers whose state is not done, so this is the number still pending. For
        // example, three transfers with one done gives 2.
        val delivered = state.transfers
            .count { !it.state.isDone() }

        val lastThumbnail = state.transfers.last().thumbnail

        val headline = StringIds.STRING_U_3

        when {
            // With nothing pending, the banner shows the finished icon and label and collapses the
            // subtitle.
            delivered == 0 -> {
                transferIcon.isVisible = true
                transferIcon.setImageResource(DrawableIds.DRAWABLE_LOWER_R)
                transferIcon.imageTintList = ColorStateList.valueOf(this@TransferView.getColor(ColorIds.COLOR_LOWER_A))

                secondaryLabel.text = this@TransferView.getString(StringIds.STRING_LOWER_X_6)
                transferSubTitle.setTextOrHide(null)
            }

            else -> {
                // isInvisible keeps the icon's layout space, unlike isGone, so the labels do not
                // shift between the two branches.
                transferIcon.isInvisible = true

                secondaryLabel.text = this@TransferView.getString(headline)

                // Picks the plural form from the pending count. For example, 1 and 2 select
                // different quantity strings.
                val primary = this@TransferView.getQuantityText(
                    ResIdsGroupSeven.lowerL,
                    delivered
                )

                transferSubTitle.setTextOrHide(primary)
            }
        }
    }

    /**
     * Non-null text is set and shown. Null clears the text and collapses the view so it takes no
     * layout space.
     */
    private fun TextView.setTextOrHide(text: CharSequence?) {
        if (text != null) {
            setText(text)
            isVisible = true
        } else {
            setText(null)
            isGone = true
        }
    }


    /**
     * Shared by every error state. Each caller passes the same headline id and a different message
     * id, and the icon and tint are the same for all.
     */
    private fun showMessage(headlineId: Int, messageId: Int) = with(binding) {
        animateVisibility(true)

        secondaryLabel.text = getString(headlineId)
        transferSubTitle.setTextOrHide(getString(messageId))
        transferIcon.isVisible = true
        transferIcon.setImageResource(DrawableIds.DRAWABLE_LOWER_P)
        transferIcon.imageTintList = ColorStateList.valueOf(this@TransferView.getColor(ColorIds.COLOR_LOWER_B))
    }

    private fun animateVisibility(isVisible: Boolean) {

        // Slide(Gravity.TOP) moves the banner in from and out to the top edge, lasting 250 ms. The
        // transition targets only this view, so siblings are not animated.
        val transition = Slide(Gravity.TOP)
            .apply {
                duration = 250
                addTarget(this@TransferView)
            }

        // The transition must begin before visibility changes, or the change is applied without
        // animation. This requires the parent to be a ViewGroup, or the cast throws.
        TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)
        visibility = if (isVisible) VISIBLE else GONE
    }

    fun render(state: TransferState) = with(binding) {
        // Runs for every state before dispatch, including NoTransferItems, where the whole banner
        // then slides out.
        transferProgress.visibility = View.VISIBLE
        transferProgress.progress = state.progress

        when (state) {
            is TransferState.Sending -> showSending(state)
            is TransferState.NoTransferOnMobileData -> showNoTransferOnMobileData()
            is TransferState.NoConnection -> showNoConnection()
            is TransferState.NoTransferItems -> showNoTransferItems()
            is TransferState.NotEnoughStorage -> showNotEnoughStorage()
            is TransferState.NotEnoughAlbumStorage -> showNotEnoughAlbumStorage()
            is TransferState.ServiceNotAvailable -> showServiceNotAvailable()
            is TransferState.SessionExpired -> showSessionExpired()
            is TransferState.NotEnoughDeviceStorage -> showNotEnoughDeviceStorage()
        }
    }

    fun setButtonIcon(iconRes: Int) {
        binding.transferActionButton.setIconResource(iconRes)
    }

    /**
     * Changes only the action button. It is independent of the banner's own visibility.
     */
    fun setButtonVisibility(visible: Boolean) {
        binding.transferActionButton.isVisible = visible
    }
}
