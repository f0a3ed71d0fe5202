/*
 * A face's name is either absent or a Named string value.
 */
package app.faces.layout

sealed class FaceName {
    object Unnamed : FaceName()
    data class Named(val name: String) : FaceName()
}
