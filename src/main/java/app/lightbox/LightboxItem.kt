/*
 * Sealed base for lightbox media, so when-expressions over its subtypes need no else branch.
 */
package app.lightbox

import account.model.HasDifferId

sealed class LightboxItem : HasDifferId {
    abstract val id: String
}
