/*
 * Singleton list placeholder whose differ id comes from its hashCode.
 */
package app.search2

import account.model.HasDifferId

object EmptyItem : HasDifferId {
    override val differId = hashCode().toLong()
}
