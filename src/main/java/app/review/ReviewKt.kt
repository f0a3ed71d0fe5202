/*
 * Tracks launch and event counters in SettingsStore and runs the two-step in-app review request:
 * first fetch a ReviewInfo, then launch the review flow with it. The optional completion callback
 * fires after the launch finishes, or when the first step fails.
 */
package app.review

import android.app.Activity
import android.util.Log
import app.settings2.SettingsStore
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * With the counter at 4 this is false; one more incrementLaunchCount makes it true.
 */
val SettingsStore.inAppReviewThresholdReached: Boolean
    get() = inAppReviewCounter >= 5

fun SettingsStore.incrementLaunchCount() {
    inAppReviewCounter = inAppReviewCounter + 1
}

fun SettingsStore.incrementEventCount() {
    inAppSurveyCounter = inAppSurveyCounter + 1
}

private fun requestReviewFlow(
    manager: ReviewManager,
    activity: Activity,
    reviewInfo: ReviewInfo,
    onCompleted: (() -> Unit)?
) = manager
    .launchReviewFlow(activity, reviewInfo)
    .addOnCompleteListener { _ -> onCompleted?.invoke() }

fun ReviewManager.requestReview(
    activity: Activity,
    onCompleted: (() -> Unit)? = null
) = this
    .requestReviewFlow()
    .addOnCompleteListener { task ->
        onReviewFlowReady(task, this@requestReview, activity, onCompleted)
    }

private fun onReviewFlowReady(
    task: Task<ReviewInfo>,
    manager: ReviewManager,
    activity: Activity,
    onCompleted: (() -> Unit)?
) {
    // Without a ReviewInfo the flow cannot be launched, so the error is logged and onCompleted
    // still runs.
    if (task.isSuccessful) {
        val reviewInfo = task.result
        requestReviewFlow(manager, activity, reviewInfo, onCompleted)
    } else {
        Log.e("Review", "Error requesting review flow.", task.exception)
        val hasOnCompleted = onCompleted != null
        if (hasOnCompleted) {
            onCompleted?.invoke()
        }
    }
}

fun SettingsStore.resetLaunchCount() {
    // Resets only the review counter; the survey counter is left unchanged.
    inAppReviewCounter = 0
}

fun SettingsStore.resetEventCount() {
    inAppSurveyCounter = 0
}
