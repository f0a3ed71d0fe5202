/*
 * Describes one selectable recognition option: integer headline and info values, its type and
 * checked state.
 */
package recognition

data class RecognitionOptionItem(
    val headline: Int,
    val info: Int,
    val type: RecognitionOption,
    val isChecked: Boolean
)
