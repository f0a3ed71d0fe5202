/*
 * Singleton marker placed first in the directory list the view model builds.
 */
package raltavia

internal object DirectoryHeader
