/*
 * Holds the HTTP header names the API client sends and the keys that name user properties.
 */
@file:JvmName("ApiConstantsKt")

package de.obberix.myphotos.client

const val HEADER_API_CLIENT_VERSION = "clientVersion"

const val HEADER_API_ACCESS_KEY = "apiAccessKey"

const val HEADER_API_SESSION_ID = "cldId"

const val USER_PROPERTY_USE_FAVORITES = "user.photos.use.favorites"

const val USER_PROPERTY_LIGHTBOX_FACES = "lightbox.faces.active"

const val USER_PROPERTY_HIDE_NEWS = "news.hide"

const val USER_PROPERTY_SKIP_TUTORIAL = "user.skip.tutorial"
