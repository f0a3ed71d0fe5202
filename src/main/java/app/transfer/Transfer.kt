/*
 * Sealed base type that transfer items such as DownloadItem extend.
 */
package app.transfer

sealed class Transfer {}
