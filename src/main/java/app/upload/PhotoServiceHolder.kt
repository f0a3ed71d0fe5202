/*
 * Holds a PhotoService in a private property and exposes no members.
 */
package app.upload

import de.obberix.myphotos.client.photo.PhotoService

class PhotoServiceHolder(
    private val photoService: PhotoService
)
