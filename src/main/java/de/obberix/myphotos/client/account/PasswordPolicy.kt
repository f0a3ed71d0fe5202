/*
 * Password strength thresholds: the minimum length and the points needed for yellow and green
 * ratings, compared by value.
 */
package de.obberix.myphotos.client.account

class PasswordPolicy(val minimumPasswordLength: Int, val minimumPointsForYellow: Int, val minimumPointsForGreen: Int) {

    companion object {
        private const val MIN_PASS_LENGTH = 8
        private const val MIN_FOR_YELLOW = 4
        private const val MIN_FOR_GREEN = 8

        /**
         * Built-in policy of length 8, with 4 points for yellow and 8 for green.
         */
        val FALLBACK = PasswordPolicy(MIN_PASS_LENGTH, MIN_FOR_YELLOW, MIN_FOR_GREEN)
    }


    /**
     * Equal exactly when all three thresholds match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordPolicy) return false

        if (minimumPasswordLength != other.minimumPasswordLength) return false
        if (minimumPointsForYellow != other.minimumPointsForYellow) return false
        if (minimumPointsForGreen != other.minimumPointsForGreen) return false

        return true
    }

    /**
     * Int.hashCode is the value itself, so FALLBACK hashes to (8*31+4)*31+8 = 7820.
     */
    override fun hashCode(): Int {
        var result = minimumPasswordLength.hashCode()
        result = 31 * result + minimumPointsForYellow.hashCode()
        result = 31 * result + minimumPointsForGreen.hashCode()
        return result
    }

    override fun toString(): String {
        return "PasswordPolicy(minimumPasswordLength=$minimumPasswordLength, minimumPointsForYellow=$minimumPointsForYellow, minimumPointsForGreen=$minimumPointsForGreen)"
    }

}
