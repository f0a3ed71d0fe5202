package app.gridspan

import account.model.HasDifferId
import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Items are the same when their differIds match; their contents are unchanged when they are equal.
 */
class DifferIdItemCallback : DiffUtil.ItemCallback<HasDifferId>() {
    override fun areItemsTheSame(oldItem: HasDifferId, newItem: HasDifferId): Boolean =
        oldItem.differId == newItem.differId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: HasDifferId, newItem: HasDifferId): Boolean =
        oldItem == newItem
}
