/*
 * Stand-in for Firebase Performance (com.google.firebase:firebase-perf, not served by the registry):
 * only the calls the app makes. A trace records when it started and stopped, on this device only;
 * nothing is reported anywhere.
 */
package com.google.firebase.perf

import android.os.SystemClock

class FirebasePerformance private constructor() {

    fun newTrace(name: String): Trace = Trace(name)

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}

/** A named span of time: [start] and [stop] note the device's uptime clock. */
class Trace(val name: String) {
    var startedAt: Long = -1
        private set
    var stoppedAt: Long = -1
        private set

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        stoppedAt = SystemClock.elapsedRealtime()
    }
}
