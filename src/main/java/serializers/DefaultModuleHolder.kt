/*
 * Holds one shared module built from five empty maps and false.
 */
package serializers

internal val defaultModule: SerializersModule = SerializersModuleImpl(
    mapOf(),
    mapOf(),
    mapOf(),
    mapOf(),
    mapOf(),
    false
)
