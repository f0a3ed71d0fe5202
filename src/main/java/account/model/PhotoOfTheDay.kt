/*
 * Holds one featured image plus an optional title, subtitle, roi and link.
 */
package account.model

data class PhotoOfTheDay(val photo: Image, val title: String?, val subTitle: String?, val roi: String?, val linkTo: String?)
