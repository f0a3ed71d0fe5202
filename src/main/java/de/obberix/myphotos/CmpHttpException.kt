package de.obberix.myphotos

import retrofit2.HttpException

/**
 * A failed call to the photo-cloud server as the app's error types carry it (AppError.HttpError):
 * wraps Retrofit's HttpException, which stays its cause, so crash reports show the server failure.
 */
class CmpHttpException(cause: HttpException) : RuntimeException(cause.message, cause)
