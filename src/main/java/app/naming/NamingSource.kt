/*
 * Lists the two sources an event name can be attributed to: device or cloud.
 */
package app.naming

enum class NamingSource {
    DEVICE,
    CLOUD
}
