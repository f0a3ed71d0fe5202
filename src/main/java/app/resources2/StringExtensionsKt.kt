package app.resources2

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.view.View
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

/**
 * A null value selects the overload without format arguments, so a string containing format
 * specifiers is returned unformatted.
 */
fun View.getString(@StringRes id: Int, value: Any? = null): String = value?.let {
    resources.getString(id, it)
} ?: resources.getString(id)

/**
 * Without the receiver-qualified call this resolves to the Context member getString, not back to
 * this extension, so it does not recurse.
 */
fun Context.getString(@StringRes id: Int, value: Any? = null): String = value?.let {
    getString(id, it)
} ?: getString(id)

fun View.getQuantityText(@PluralsRes res: Int, quantity: Int): String =
    // pass quantity twice since it gets used down there for the quantityString and the formatArgs
    resources.getQuantityString(res, quantity, quantity)

fun Context.getQuantityText(@PluralsRes res: Int, quantity: Int): String =
    // pass quantity twice since it gets used down there for the quantityString and the formatArgs
    resources.getQuantityString(res, quantity, quantity)

fun Fragment.getQuantityText(@PluralsRes res: Int, quantity: Int): String =
    // pass quantity twice since it gets used down there for the quantityString and the formatArgs
    resources.getQuantityString(res, quantity, quantity)

/**
 * The resource name is resIdName with clientId appended, for example "title" and 3 look up
 * R.string.title3.
 */
@SuppressLint("DiscouragedApi")
fun Context.getStringByName(resIdName: String, clientId: Int): String =
    resources.getIdentifier(
        "$resIdName$clientId",
        "string",
        packageName
    )
        .let {
            // getIdentifier returns 0 when no such resource exists, which yields an empty string
            // instead of throwing.
            if (it != 0) getString(it)
            else ""
        }

/**
 * Wraps the argument in bold tags before formatting, so the argument itself is not escaped and any
 * markup in it is parsed too.
 */
fun Fragment.getHtmlString(@StringRes resId: Int, arg: String): Spanned =
    HtmlCompat.fromHtml(
        getString(resId, "<b>$arg</b>"),
        HtmlCompat.FROM_HTML_MODE_COMPACT
    )
