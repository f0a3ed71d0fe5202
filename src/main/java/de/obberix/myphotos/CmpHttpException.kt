package de.obberix.myphotos

import retrofit2.HttpException

/**
 * An error answer of the photo-cloud server, keeping the HTTP failure it came with as its cause.
 */
class CmpHttpException(val httpException: HttpException) : Exception(httpException.message(), httpException) {
    /** The HTTP status code of the answer. */
    val code: Int
        get() = httpException.code()
}
