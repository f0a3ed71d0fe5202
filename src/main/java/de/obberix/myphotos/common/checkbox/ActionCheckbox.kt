/*
 * Checkbox row whose label contains a clickable phrase. During construction it reads two string
 * resources from the ActionCheckbox attributes and places the second into the "%s" slot of the
 * first. It then turns that phrase into a ClickableSpan that forwards taps to onClick. The inner
 * checkbox is found by tag and takes this view's id, and setOnCheckedChangeListener passes on only
 * the checked state.
 */
package de.obberix.myphotos.common.checkbox

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.LinearLayoutCompat
import app.R
import databinding.LayoutActionCheckboxBinding
import resutils.getResourceIdAt
import viewbinding.viewBinding
import viewutils.getString

class ActionCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding: LayoutActionCheckboxBinding by viewBinding(LayoutActionCheckboxBinding::inflate)
    /**
     * Assigned in init from the view tagged "checkbox" in the inflated layout.
     */
    private var checkBox: CheckBox

    /**
     * Receives the tapped label widget when the phrase is clicked; while it is null, taps do
     * nothing.
     */
    var onClick: ((View) -> Unit)? = null

    fun setOnCheckedChangeListener(isCheckedListener: (Boolean) -> Unit) {
        checkBox.setOnCheckedChangeListener { cb, isChecked ->
            isCheckedListener.invoke(isChecked)
        }
    }

    init {
        // Without a LinkMovementMethod the ClickableSpan would never receive touches.
        binding.label.movementMethod = LinkMovementMethod.getInstance()

        checkBox = findViewWithTag("checkbox")
        checkBox.id = id

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ActionCheckbox)
        // Index 0 holds the base text and index 1 the action text.
        val baseText = styledAttributes.getResourceIdAt(0)
        val actionText = styledAttributes.getResourceIdAt(1)
        styledAttributes.recycle()

        val baseTextFormatted = getString(baseText)
        val actionTextFormatted = getString(actionText)

        // The action text takes the place of "%s" and becomes the clickable part
        val linkStart: Int = baseTextFormatted.indexOf("%s")
        // For base "Accept %s" and action "terms", linkStart is 7 and linkEnd is 12, which covers
        // "terms" in "Accept terms".
        val linkEnd = linkStart + actionTextFormatted.length

        val mainText = baseTextFormatted.replace("%s", actionTextFormatted)
        val content: Spannable = SpannableString(mainText)
        content.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick?.invoke(widget)
                }
            },
            linkStart,
            linkEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.label.text = content
    }
}
