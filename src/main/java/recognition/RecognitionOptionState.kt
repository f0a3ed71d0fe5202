/*
 * Wraps the recognition option items that are shown together as one state.
 */
package recognition

data class RecognitionOptionState(
    val items: List<RecognitionOptionItem>
)
