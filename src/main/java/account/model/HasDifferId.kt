package account.model

/**
 * Something with a stable id used for diffing.
 */
interface HasDifferId {
    /**
     * Should stay the same for one item across updates.
     */
    val differId: Long
}
