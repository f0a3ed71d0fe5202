/*
 * Returns true only for a Retrofit HttpException carrying HTTP status 401; any other throwable
 * gives false.
 */
package app.media

import retrofit2.HttpException

fun Throwable.isUnauthorized() = this is HttpException && this.code() == 401
