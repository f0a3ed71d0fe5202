package app.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the position of an item in the RecyclerView's adapter based on the provided item ID.
 *
 * @param id The ID of the item to find.
 * @return The position (index) of the item with the specified ID, or -1 if not found.
 */
public fun RecyclerView.Adapter<*>?.findPositionById(id: Long): Int {
   if (this != null) {
      // NO_ID is never matched, because items without stable ids report it and every one of them
      // would match.
      if (id != RecyclerView.NO_ID) {
         (0..itemCount - 1).forEach { position ->
            val currentId = getItemId(position)
            if (currentId == id) {
               return position
            }
         }
      }
   }
   // Also returned for a null adapter.
   return -1
}
