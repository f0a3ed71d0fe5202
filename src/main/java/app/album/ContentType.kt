/*
 * Pairs each album kind with the string resource ids for its name hint and its create button,
 * which are read through the two getters.
 */
package app.album

import app.res.StringIds

enum class ContentType(
    private val nameHintText: Int,
    private val createButtonText: Int) {
    EVENT(
        nameHintText = StringIds.eventNameHint,
        createButtonText = StringIds.eventCreateButton),
    COLLECTION(
        nameHintText = StringIds.collectionNameHint,
        createButtonText = StringIds.collectionCreateButton);

    fun getCreateButtonText(): Int = createButtonText
    fun getNameHintText(): Int = nameHintText
}
