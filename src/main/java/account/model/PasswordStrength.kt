package account.model

import de.obberix.myphotos.client.account.PasswordPolicy

/**
 * Calculates the number of character groups of the string, and subtracts 1.
 *
 * For example, "ABC123" has the groups "A-Z" and "0-9" and so will be evaluated with 1.
 * "ABC#123" additionally has the special character group. So will be evaluated with 2.
 *
 * @return a value between -1 and 3
 */
fun String.countCharacterClasses(): Int {
    // The four groups are lowercase, uppercase, digits and anything else, so the sum before
    // subtracting ranges 0 to 4.
    val groupRegexs = arrayOf(
        "[a-z]".toRegex(),
        "[A-Z]".toRegex(),
        "[0-9]".toRegex(),
        "[^a-zA-Z0-9]".toRegex(),
    )
    return groupRegexs.foldIndexed(0) { index, acc, element ->
        if (element.containsMatchIn(this)) {
            acc + 1
        } else {
            acc
        }
    } - 1
}

/**
 * Each listed word of at least three characters found anywhere in the string, ignoring case, costs
 * 2 points; shorter words never count.
 */
fun String.countBadWordMatches(badWords: List<String>): Int {
    return badWords.count {
        if (it.length >= 3) {
            contains(it, ignoreCase = true)
        } else {
            false
        }
    } * -2
}

fun String.evaluatePasswordStrength(policy: PasswordPolicy, badWords: List<String>): Strength {
    // Strings shorter than the policy minimum are weak regardless of character variety.
    if (length < policy.minimumPasswordLength) {
        return Strength.WEAK
    }
    // For example, with minimum length 8, "Abcdef1234" scores 2 + 2 + 0 = 4 when no bad word
    // matches.
    val points = length - policy.minimumPasswordLength + countCharacterClasses() + countBadWordMatches(badWords)
    return when {
        // The green threshold is checked first, so it wins when both thresholds are met.
        points >= policy.minimumPointsForGreen ->
            Strength.STRONG
        points >= policy.minimumPointsForYellow ->
            Strength.MEDIUM
        else ->
            Strength.WEAK
    }
}
