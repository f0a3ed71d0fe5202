/*
 * Ignores its input and returns the constant widened to Long, so 5 gives 5L.
 */
package de.obberix.myphotos.feature.search

class ConstantIdSelector(private val constant: Int) : (Any) -> Long {
    override fun invoke(value: Any): Long = constant.toLong()
}
