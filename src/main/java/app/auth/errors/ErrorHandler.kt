/*
 * Converts failures into AppError values and presents them. fromThrowable classifies exceptions,
 * including HTTP status codes, and errorStates applies it to each Resource emitted by LiveData.
 * showError and bindErrorCard then match on the subtype and choose a snackbar, dialog, error card
 * or navigation. Most paths that carry a cause also record it to Crashlytics.
 */
package app.auth.errors

import account.model.Resource
import app.event.Event
import app.login.putCurrentDestinationId
import app.media.FeedbackMailer
import app.media.setCurrentDestinationId
import app.media.showSnackbarRes
import app.media.showSnackbarWithAction
import app.res.ResIdsGroupSix
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.settings2.SettingsStore
import app.viewmodel.StorageException
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import android.app.AlertDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.obberix.myphotos.CmpHttpException
import de.obberix.myphotos.common.error.ErrorCardView
import androidx.navigation.NavDeepLinkBuilder as DeepLinkBuilder
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * duration is passed on to the snackbar helpers, while applicationPreferences and errorKey are
 * read only for Unknown errors.
 */
fun Fragment.showError(
    error: AppError,
    duration: Int = 0,
    applicationPreferences: SettingsStore? = null,
    errorKey: String = "Empty ErrorKey",
) {
    when (error) {
        is AppError.Silent -> showErrorToast(null)
        is AppError.SignedOut -> setCurrentDestinationId()

        is AppError.ElementNotFound,
        is AppError.NoInternet,
        -> showErrorWithRetry(error, duration)

        is AppError.ServiceUnavailable -> showErrorToast(error.stringRes, duration = duration)
        is AppError.HttpError -> showErrorToast(error.stringRes, error.throwable, duration)
        is AppError.Unknown -> showUnknownError(error, duration, applicationPreferences, errorKey)
        is AppError.NotEnoughSpace -> showNotEnoughSpaceDialog()
    }
}

private fun Fragment.showUnknownError(
    error: AppError.Unknown,
    duration: Int,
    applicationPreferences: SettingsStore?,
    errorKey: String,
) {
    applicationPreferences?.apply {
        // With errorKey "sync" and IOException("x"), this appends "ErrorStart(sync:ErrorAction)<
        // java.io.IOException: x >ErrorEnd|". The throwable's toString supplies the class name and
        // message.
        onlineActionError += "ErrorStart($errorKey:ErrorAction)< ${error.throwable} >ErrorEnd|"
    }
    error.throwable.printStackTrace()
    showErrorToast(error.stringRes, error.throwable, duration)
}

fun Fragment.showErrorWithRetry(
    error: AppError,
    duration: Int = 0,
) = error.throwable?.let { FirebaseCrashlytics.getInstance().recordException(it) }.run {
    when (error) {
        is AppError.Unknown -> error.actionRes?.let {
            // For Unknown, the snackbar action opens the feedback mail from the hosting activity.
            showSnackbarWithAction(error.stringRes, duration, it) { FeedbackMailer.sendFeedback(requireActivity()) }
        }

        is AppError.SignedOut -> setCurrentDestinationId()

        else -> showSnackbarRes(error.stringRes, duration)
    }
}

fun Fragment.showErrorToast(stringRes: Int?, throwable: Throwable? = null, duration: Int = 0) {
    // The cause is recorded before any message is shown, and a null stringRes records without
    // showing anything.
    throwable?.also { FirebaseCrashlytics.getInstance().recordException(it) }
    stringRes?.also { showSnackbarRes(it, duration) }
}

fun Fragment.showNotEnoughSpaceDialog() {
    AlertDialog.Builder(requireContext())
        .setTitle(StringIds.notEnoughSpaceTitle)
        .setMessage(StringIds.notEnoughSpaceMessage)
        .setPositiveButton(StringIds.notEnoughSpaceAction) { dialogInterface, _ ->
            DeepLinkBuilder(requireContext())
                .setGraph(ResIdsGroupSix.navGraph)
                .setDestination(ResIdsGroupTwo.notEnoughSpaceDestination)
                .createPendingIntent()
                .send()
            dialogInterface.dismiss()
        }
        .create()
        .show()
}

/**
 * Records any cause, then renders by subtype. Unknown wires its action to the feedback mail and
 * ignores onAction, while the other visible kinds use the caller's onAction.
 */
fun ErrorCardView.bindErrorCard(error: AppError, onAction: (() -> Unit)? = null): Unit = error.run {
    throwable?.apply {
        printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(this)
    }

    when (this) {
        is AppError.Silent -> hide()
        // The fragment's NavController, which a card inside a dialog destination's window reaches too.
        is AppError.SignedOut -> FragmentManager.findFragment<Fragment>(this@bindErrorCard).setCurrentDestinationId()
        is AppError.Unknown -> showError(
            error.stringRes,
            error.actionRes,
        ) { FeedbackMailer.sendFeedback(context) }
        else -> showError(stringRes, actionRes, null, onAction)
    }
}

/**
 * HttpException is checked first so that HTTP failures are split by status code. Network and TLS
 * failures all become NoInternet, and anything unmatched becomes Unknown with its cause.
 */
fun Throwable.fromThrowable(): AppError = when (this) {
    is HttpException -> fromHttpException()
    is UnknownHostException -> AppError.NoInternet()
    is SSLHandshakeException -> AppError.NoInternet()
    is SSLException -> AppError.NoInternet()
    is SocketTimeoutException -> AppError.NoInternet()
    is StorageException -> AppError.NotEnoughSpace()
    else -> AppError.Unknown(throwable = this)
}

/**
 * For example, 401 becomes SignedOut, 503 becomes ServiceUnavailable, and 418 falls to the else
 * branch as HttpError.
 */
private fun HttpException.fromHttpException(): AppError = when (code()) {
    400 -> AppError.HttpError(throwable = CmpHttpException(this))
    401 -> AppError.SignedOut
    404 -> AppError.ElementNotFound()
    507, -> AppError.NotEnoughSpace()
    500 -> AppError.HttpError(throwable = CmpHttpException(this))
    503 -> AppError.ServiceUnavailable()
    else -> AppError.HttpError(throwable = CmpHttpException(this))
}

/**
 * Every emission yields an event, so a success or loading Resource produces a Silent event rather
 * than none.
 */
fun <T> MutableLiveData<Resource<T>>.errorStates(): LiveData<Event<AppError>> = map { resource ->
    mapToError(resource)
}

private fun mapToError(d: Resource<*>): Event<AppError> =
    Event((d as? Resource.Error)?.exception?.fromThrowable() ?: AppError.Silent)
