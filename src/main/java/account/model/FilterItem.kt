/*
 * One filter value with an optional set id; equality compares both.
 */
package account.model

data class FilterItem(
    val setId: String?,
    val value: Any,
)
