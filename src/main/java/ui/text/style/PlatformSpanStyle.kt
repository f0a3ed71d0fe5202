/*
 * Span style with no fields. equals treats any two instances as equal, and merge returns the
 * receiver.
 */
package ui.text.style

class PlatformSpanStyle {
    /**
     * The argument, null included, is ignored.
     */
    fun merge(other: PlatformSpanStyle?): PlatformSpanStyle {
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformSpanStyle) return false
        return true
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun toString(): String {
        return "PlatformSpanStyle()"
    }

    companion object {
        val Default: PlatformSpanStyle = PlatformSpanStyle()
    }
}
