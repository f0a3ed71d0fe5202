/*
 * Turns failed registration calls into RegistrationError values, either from an unsuccessful
 * Retrofit response whose error body is parsed with Gson, or from a thrown exception. Both paths
 * map server codes 104, 108 and 112 to the same cases; other codes become Unknown on the response
 * path but GenericOnlineError on the throwable path.
 */
package app.auth.errors

import android.util.Log
import app.auth.errors.RegistrationError.EmailAlreadyRegistered
import app.auth.errors.RegistrationError.EmailNotValid
import app.auth.errors.RegistrationError.GenericOnlineError
import app.auth.errors.RegistrationError.PasswordTooShort
import app.auth.errors.RegistrationError.Unknown
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import de.obberix.myphotos.client.error.ErrorResponse
import de.obberix.myphotos.client.error.toErrorResponse
import retrofit2.HttpException
import retrofit2.Response
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

fun Response<Unit>.fromResponse(minPasswordLength: Int): RegistrationError {
    // A missing error body or malformed JSON gives null here, so the result is Unknown.
    val errorResponse = parseErrorResponse() ?: return Unknown()

    return when (errorResponse.code) {
        124 -> Unknown()
        104 -> PasswordTooShort(minPasswordLength = minPasswordLength)
        108 -> EmailAlreadyRegistered()
        112 -> EmailNotValid()
        else -> Unknown()
    }
}

fun Throwable.fromThrowable(minPasswordLength: Int): RegistrationError =
    when (val responseError = toErrorResponse(this as? HttpException)) {
        null -> this.toGenericError()
        else -> when (responseError.code) {
            104 -> PasswordTooShort(minPasswordLength = minPasswordLength)
            108 -> EmailAlreadyRegistered()
            112 -> EmailNotValid()
            else -> this.toGenericError()
        }
    }

@OptIn(ExperimentalStdlibApi::class)
private fun Response<Unit>.parseErrorResponse(): ErrorResponse? {
    val responseBodyType = typeOf<ErrorResponse>().javaType
    return try {
        val errorBody = this.errorBody()?.string()
        Gson().fromJson<ErrorResponse>(errorBody, responseBodyType)
    } catch (e: JsonSyntaxException) {
        Log.w("ErrorResponseConversion", "Cannot convert response to ErrorResponse: ${e.message}")
        null
    }
}

/**
 * Wraps the AppError from the no-argument fromThrowable overload.
 */
private fun Throwable.toGenericError(): RegistrationError =
    GenericOnlineError(this.fromThrowable())
