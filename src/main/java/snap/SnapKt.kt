package snap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Told about the scroll state of a snapping recycler view and about each new snapped position.
 */
interface SnapPositionListener {
    fun onScrollStateChanged(state: Int)
    fun onSnapPositionChanged(position: Int)
}

/**
 * The adapter position of the view this helper snaps to, or [RecyclerView.NO_POSITION] when
 * nothing is laid out.
 */
fun SnapHelper.snapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * Reports every scroll state of [recyclerView] to [listener] and, once a scroll has settled, the
 * snapped position when it differs from the last one reported.
 */
fun SnapHelper.attachSnapListener(recyclerView: RecyclerView, listener: SnapPositionListener) {
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var snapPosition = RecyclerView.NO_POSITION

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            listener.onScrollStateChanged(newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                notifyIfChanged(recyclerView)
            }
        }

        private fun notifyIfChanged(recyclerView: RecyclerView) {
            val position = snapPosition(recyclerView)
            if (position != snapPosition) {
                snapPosition = position
                listener.onSnapPositionChanged(position)
            }
        }
    })
}
