package media

import account.model.HasDifferId

/**
 * There is always 1 copy of the source id.
 */
object MediaSourceId : HasDifferId {

    /**
     * The value is derived from the single instance, so it stays the same for the life of the
     * process.
     */
    override val differId = hashCode().toLong()
}
