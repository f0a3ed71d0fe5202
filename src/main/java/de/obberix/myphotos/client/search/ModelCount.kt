/*
 * Pairs a camera model name with its photo count; only the model is readable outside.
 */
package de.obberix.myphotos.client.search

data class ModelCount(val model: String, private val count: Int)
