package albumlist

import account.model.OriginalUser
import account.model.UserBase
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone

/**
 * Shows who owns a linked album: the owner's name (a deleted owner shows none). Own albums show
 * no owner.
 */
fun bindProfilePhoto(originator: UserBase?, image: ImageView, name: TextView, isLinked: Boolean) {
    val owner = (originator as? OriginalUser)?.takeIf { isLinked }
    name.text = owner?.let { "${it.firstname} ${it.lastname}" }
    name.isGone = owner == null
    image.isGone = true
}
