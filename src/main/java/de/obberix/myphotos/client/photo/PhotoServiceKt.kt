/*
 * Adds helpers that send one batched delete request and drop hidden photos.
 */
@file:JvmName("PhotoServiceKt")

package de.obberix.myphotos.client.photo

suspend fun PhotoService.deletePhotos(photos: List<String>) {
    delete(photoIds = photos.joinToString(separator = ","))
}

fun List<PhotoResponse>.filterVisible() = this.filter { !it.hidden }
