/*
 * Holds an immutable pairing of a year with an integer count.
 */
package de.obberix.myphotos.client.search

data class YearCount(val year: Int, val count: Int)
