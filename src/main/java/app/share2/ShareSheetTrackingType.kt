/*
 * Chooses which event branch and extras the track extension sends.
 */
package app.share2

enum class ShareSheetTrackingType { LINK_CREATED, LINK_COPIED, ELSE }
