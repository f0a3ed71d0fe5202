/*
 * Base for objects whose affect maps a value; toString joins simpleClassName and hexAddress.
 */
package app.pipeline

import core.hexAddress
import core.simpleClassName

internal abstract class Affectable {
    override fun toString(
    ): String = "$simpleClassName@$hexAddress"

    abstract fun affect(affected: Any?): Any?
}
