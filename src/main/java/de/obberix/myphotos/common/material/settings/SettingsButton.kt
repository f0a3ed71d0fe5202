package de.obberix.myphotos.common.material.settings

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton
import app.ui.binding.ItemCardBinding
import res.R.id as Id
import res.R.layout as Layout
import res.R.styleable
import viewbinding.viewBinding

/**
 * Settings row with a title, a hint, an icon and an optional action button.
 *
 * @constructor Create empty Settings button
 */
open class SettingsButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open val layoutRes: Int
        get() = Layout.item_card

    /**
     * The layout is inflated by the binding, and findViewById below searches that inflated tree.
     * The lazy lookups therefore only work once initBinding has run.
     */
    private val binding by viewBinding(ItemCardBinding::inflate)
    private val titleTextView: TextView by lazy(LazyThreadSafetyMode.NONE) { findTitleTextView() }
    private val hintTextView: TextView by lazy(LazyThreadSafetyMode.NONE) { findHintTextView() }
    private val iconImageView: ImageView by lazy(LazyThreadSafetyMode.NONE) { findIconImageView() }
    private val actionButton: MaterialButton by lazy(LazyThreadSafetyMode.NONE) { findActionButton() }

    init {
        // Must run before applyAttributes: the property setters it calls resolve child views that
        // exist only after inflation.
        initBinding()
        applyAttributes(attrs)
    }

    var hint: String?
        get() = hintTextView.text.toString()
        set(value) {
            hintTextView.text = value
            // An empty or null hint collapses the row to the title alone, so no blank line is
            // left.
            hintTextView.visibility = if (value.isNullOrEmpty()) Int.gone else VISIBLE
        }

    var title: String?
        get() = titleTextView.text.toString()
        set(value) {
            titleTextView.text = value
        }

    var textColor: Int
        get() = titleTextView.currentTextColor
        set(value) {
            titleTextView.setTextColor(value)
        }

    fun setOnActionButtonClickListener(listener: () -> Unit) {
        actionButton.setOnClickListener { listener() }
    }

    /**
     * Applies attributes to the title, hint, text color, icon and action icon.
     *
     * This method is invoked from the constructor.
     *
     * @param attrs Attributes of a card from a layout file.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.SettingsButton)

        title = typedArray.getString(styleable.SettingsButton_title)
        hint = typedArray.getString(styleable.SettingsButton_hint)
        // Defaults to dark gray when the layout sets no textColor.
        textColor = typedArray.getColor(styleable.SettingsButton_android_textColor, Color.DKGRAY)

        // Zero means the attribute was not set. setIconResource then returns early, leaving the
        // layout's default icon.
        setIconResource(typedArray.getResourceId(styleable.SettingsButton_iconResource, 0))
        setActionIconResource(
                typedArray.getResourceId(styleable.SettingsButton_actionIconResource, 0)
        )

        // This runs after setIconResource, so hideIcon hides the icon even when iconResource made
        // it visible.
        iconImageView.visibility =
                if (typedArray.getBoolean(styleable.SettingsButton_hideIcon, false)) {
                    Int.gone
                } else {
                    VISIBLE
                }

        typedArray.recycle()
    }

    /**
     * Hides action button.
     */
    fun hideActionButton() {
        actionButton.visibility = Int.gone
    }

    /**
     * Enables/disables button.
     *
     * @param enabled If true, the opacity is set to 1, otherwise to 0.5.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The inner content layout holds the click listener (see setOnClickListener), so it must
        // be disabled too. The faded opacity only signals that state.
        binding.contentLayout.isEnabled = enabled
        setOpacity(if (enabled) 1f else 0.5f)
    }

    /**
     * Sets the opacity of the title, hint, icon and action button.
     *
     * @param opacity Value of opacity from 0.0 to 1.0.
     */
    open fun setOpacity(opacity: Float) {
        titleTextView.alpha = opacity
        hintTextView.alpha = opacity
        iconImageView.alpha = opacity
        actionButton.alpha = opacity
    }

    /**
     * Inflates the layout through the binding.
     */
    private fun initBinding() {
        binding
    }

    /**
     * Sets icon resource.
     *
     * @param resId Resource id of icon.
     */
    private fun setIconResource(@DrawableRes resId: Int) {
        if (resId == 0) {
            return
        }

        iconImageView.setImageResource(resId)
        // Every icon is tinted black, whatever colors the drawable has.
        iconImageView.setColorFilter(Color.BLACK)
        iconImageView.visibility = VISIBLE
    }

    /**
     * Sets action icon resource of [actionButton].
     *
     * @param resId Resource id of icon.
     */
    private fun setActionIconResource(@DrawableRes resId: Int) {
        if (resId == 0) {
            return
        }

        actionButton.setIconResource(resId)
        // The action button is only made visible when an icon is given. hideActionButton is the
        // only way shown here to hide it again.
        actionButton.visibility = VISIBLE
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Clicks are routed to the inner content layout rather than this frame, so disabling
        // contentLayout in setEnabled blocks them.
        binding.contentLayout.setOnClickListener(listener)
    }

    companion object {
        /**
         * Lets visibility be written as Int.gone.
         */
        private val Int.Companion.gone get() = GONE

        private fun SettingsButton.findTitleTextView(): TextView {
            return findViewById(Id.title)
        }

        private fun SettingsButton.findHintTextView(): TextView {
            return findViewById(Id.hint)
        }

        private fun SettingsButton.findIconImageView(): ImageView {
            // The icon view is looked up by the id action_icon, not by a separate icon id.
            return findViewById(Id.action_icon)
        }

        private fun SettingsButton.findActionButton(): MaterialButton {
            return findViewById(Id.action_button)
        }
    }
}
