/*
 * Sealed root of directory list items, each exposing a differ id.
 */
package account.model

sealed class DirectoryBase : HasDifferId
