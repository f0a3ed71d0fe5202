/*
 * Derives date, name and sharing properties for albums and maps an album response into an Album.
 * Photo ids become URLs only when a base URL is given. The originator profile becomes a hidden
 * user, a full user or null.
 */
package account.model

import app.search.ContainerType
import app.util.buildPhotoUrl
import app.util.buildPhotoUrlOrNull
import de.obberix.myphotos.client.album.OriginatorProfileResponse
import de.obberix.myphotos.client.album.PhotoAlbumResponse
import sharing.model.toSharingConfiguration

/**
 * Needs both dates; e.g., start 10 and end 20 give 10..20, and a missing date gives null.
 */
internal val Album.dateRange: LongRange?
    get() = if (startDate != null && endDate != null) startDate .. endDate else null

internal val OriginalUser.fullName: String
    get() = "$firstname $lastname"

// Albums that are not linked always pass; linked albums need guest uploads enabled.
internal val Album.isSharingEnabled: Boolean
    get() = !isLinked || (sharingConfiguration?.guestsCanUpload ?: false)

/**
 * Throws if tsCreated is null or type maps to no ContainerType; missing counts default to 0 and
 * hidden defaults to false.
 */
internal fun PhotoAlbumResponse.toPhotoAlbum(baseUrl: String? = null, cldId: String? = null) = Album(
    id = id,
    name = name,
    coverPhotoId = coverPhotoId,
    representativeUris = photoIds?.resolveUrls(baseUrl, cldId),
    coverPhotoUri = buildPhotoUrlOrNull(baseUrl, coverPhotoId, cldId),
    isLinked = linked,
    sharingConfiguration = sharingConfiguration?.toSharingConfiguration(),
    tsCreated = tsCreated!!,
    tsChanged = tsChanged,
    type = requireNotNull(ContainerType.create(type)) { "Required value was null." },
    photoCount = photoCount ?: 0,
    videoCount = videoCount ?: 0,
    startDate = startDate,
    endDate = endDate,
    hidden = hidden ?: false,
    originator = originatorProfileResponse?.toOriginator(),
    trashTs = trashTs,
)

/**
 * Without a base URL the raw ids are returned unchanged.
 */
private fun List<String>.resolveUrls(baseUrl: String?, cldId: String?): List<String> =
    if (baseUrl != null) map { buildPhotoUrl(baseUrl, it, cldId) } else this

/**
 * A deleted user maps to HiddenOriginator, and a profile matching neither branch gives null.
 */
internal fun OriginatorProfileResponse.toOriginator(): UserBase? = when {
    isDeletedUser == true -> HiddenOriginator
    // && binds tighter than ||, so a false flag alone selects this branch and any null field then
    // throws; a null flag with a null userId gives null.
    isDeletedUser == false || isDeletedUser == null && userId != null ->
        OriginalUser(
            userId = userId!!,
            hasProfilePhoto = hasProfilePhoto!!,
            initials = initials!!,
            firstname = firstname!!,
            lastname = lastname!!,
        )

    else -> null
}
