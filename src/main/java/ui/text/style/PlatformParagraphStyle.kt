/*
 * Holds paragraph settings for font padding and emoji matching. Equality and hash cover both
 * fields, and merge lets a non-null argument replace the whole style.
 */
package ui.text.style

class PlatformParagraphStyle private constructor(
    val includeFontPadding: Boolean,
    val emojiSupportMatch: EmojiSupportMatch,
) {
    /**
     * Both public constructors fix emojiSupportMatch at EmojiSupportMatch.Default; only the
     * private one can choose it.
     */
    constructor(includeFontPadding: Boolean) : this(includeFontPadding, EmojiSupportMatch.Default)

    /**
     * The no-argument form turns font padding off, and Default is built this way.
     */
    constructor() : this(includeFontPadding = false)

    /**
     * There is no field-by-field combining: a non-null other wins outright, and null keeps this.
     */
    fun merge(other: PlatformParagraphStyle?): PlatformParagraphStyle = other ?: this

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformParagraphStyle) return false

        if (includeFontPadding != other.includeFontPadding) return false
        if (emojiSupportMatch != other.emojiSupportMatch) return false

        return true
    }

    override fun hashCode(): Int {
        var result = includeFontPadding.hashCode()
        result = 31 * result + emojiSupportMatch.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlatformParagraphStyle(" +
            "includeFontPadding=$includeFontPadding, " +
            "emojiSupportMatch=$emojiSupportMatch)"
    }

    companion object {
        val Default: PlatformParagraphStyle = PlatformParagraphStyle()
    }
}
