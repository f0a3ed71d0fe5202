/*
 * Returns the Int constant as a Long for every input, so -1 gives -1L.
 */
package de.obberix.myphotos.feature.search

class ConstantLongFunction(private val constant: Int) : (Any) -> Long {
    override fun invoke(value: Any): Long = constant.toLong()
}
