/*
 * Encodes a FetchType to a JSON string with its kotlinx serializer.
 */
package photo.media.usecase

import de.obberix.myphotos.usecase.media.FetchType
import kotlinx.serialization.json.Json

val FetchType.encodedString: String
    get() = Json.encodeToString(FetchType.serializer(), this)
