package de.obberix.myphotos.common.error

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import res.R.id as Id
import res.R.layout as Layout

/**
 * Simple card with message and an action button created from layout file.
 * When button is clicked, [action] is called.
 *
 * @constructor Creates card from layout file and sets up the views in it.
 */
class ErrorCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val messageView: TextView
    private val actionButton: MaterialButton

    init {
        val view = inflate(context, Layout.error_card_view, this)
        messageView = view.findViewById(Id.msg_error_card_view)
        actionButton = view.findViewById(Id.btn_error_card_view)
    }

    val button: MaterialButton
        get() = actionButton


    /**
     * This event is invoked, when action button is clicked.
     */
    private var action: () -> Unit
        get() = { }
        set(value) {
            // Each assignment replaces the previous click listener, so only the most recent action
            // runs. The getter never returns the stored action.
            actionButton.setOnClickListener {
                value()
            }
        }

    /**
     * Write-only in practice: the getter always returns 0, not the text that was set.
     */
    private var buttonText: Int
        get() = 0
        set(value) = actionButton.setText(value)

    /**
     * Change text in message TextView
     * @param[resId] resource for text view
     */
    fun setText(resId: Int) {
        messageView.setText(resId)
    }

    /**
     * Set visibility to GONE
     */
    fun hide() {
        visibility = GONE
    }

    /**
     * Set visibility to VISIBLE
     */
    fun show() {
        visibility = VISIBLE
    }

    /**
     * Change message in [messageView]. If [buttonTextId] and [action] are passed then button in card is shown.
     * @param[messageTextId] text
     * @param[buttonTextId] optional text for button
     * @param[formatValue] optional value for formatting **messageTextId**
     * @param[action] action which will be performed, when button is clicked.
     */
    fun showError(
            @StringRes messageTextId: Int,
            @StringRes buttonTextId: Int? = null,
            formatValue: Any? = null,
            action: (() -> Unit)? = null
    ) {
        // When formatValue is null it is still passed as one format argument, so a placeholder in
        // the string is filled with "null".
        setText(context.getString(messageTextId, formatValue))

        // The button text and action change only when both are passed. Otherwise the button is
        // hidden.
        if (buttonTextId != null && action != null) {
            buttonText = buttonTextId
            this.action = action
            actionButton.visibility = VISIBLE
        } else {
            actionButton.visibility = GONE
        }

        // The message is updated before the card becomes visible, so the old text is never shown.
        show()
    }

    fun setText(message: String?) {
        messageView.text = message
    }
}
