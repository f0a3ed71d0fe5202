package app.recycler

/**
 * The context a [DefaultViewHolder] hands to its callbacks.
 */
typealias ViewHolderContext<T> = DefaultViewHolderContext<T>
