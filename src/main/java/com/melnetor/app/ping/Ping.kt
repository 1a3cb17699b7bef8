/*
 * Keeps the shared ping flag and opens the ping screen. start raises active before launching
 * PingActivity so that the screen sees a ping in progress. stop only lowers the flag, and the open
 * screen, watching active, closes itself.
 */
package com.melnetor.app.ping

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The console's ping: it calls [start] to ping this phone and [stop] to end the ping. */
object Ping {

    // Compose state, so an open PingActivity recomposes and closes when the ping ends.
    var active by mutableStateOf(false)
        /**
         * Only start and stop change the flag.
         */
        private set

    fun start(context: Context) {
        active = true
        // Called from outside an activity, so the screen starts in a new task.
        context.startActivity(
            Intent(context, PingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    fun stop(context: Context) {
        active = false
    }
}
