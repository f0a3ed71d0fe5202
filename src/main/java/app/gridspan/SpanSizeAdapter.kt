/*
 * Adapter that feeds a SpanSizeHelper with its own items. Image items report their metadata aspect
 * ratio, and every other item asks for a full-width row. Height and id-to-position queries pass
 * straight through.
 */
package app.gridspan

import account.model.BaseImage
import account.model.HasDifferId
import account.model.aspectRatio as getAspectRatio
import androidx.recyclerview.widget.DiffUtil
import app.recycler.DefaultAdapter

class SpanSizeAdapter(
    differ: DiffUtil.ItemCallback<HasDifferId> = DifferIdItemCallback(),
    stableIds: Boolean = true,
    targetDimension: TargetDimension
) : DefaultAdapter<HasDifferId>(differ, stableIds), SpanProvider {

    /**
     * Built with this adapter as its provider, so its observer is registered on this adapter while
     * the adapter is being constructed.
     */
    val spanSizeHelper = SpanSizeHelper(this, targetDimension)

    /**
     * Returns a new SpanData on each call, and the helper writes columns and height into that
     * returned object.
     */
    override fun getSpanData(position: Int): SpanData {
        val imageItem = this.getItemAt(position)

        return if (imageItem is BaseImage) {
            SpanData(aspectRatio = imageItem.metadata.getAspectRatio())
        } else {
            SpanData(fullSpan = true)
        }
    }

    fun getItemHeight(position: Int) = spanSizeHelper.getItemHeight(position)

    fun getPositionForId(differId: Long) = this.findPositionForId(differId)
}
