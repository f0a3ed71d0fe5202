package account.model

/**
 * An online photo or video; it is the [BaseImage] model with its [Image] and [Video] subtypes.
 */
typealias Photo = BaseImage
