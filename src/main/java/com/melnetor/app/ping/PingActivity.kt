/*
 * Shows a wake-up alert screen. onCreate first lets the window appear over the lock screen and
 * keep the display on, then builds a Compose screen whose background keeps cycling between two
 * colors. Closing depends on the shared state in Ping: the screen finishes itself when composition
 * sees Ping.active as false, and the button clears the ping through Ping.stop before finishing.
 * Each label passes English and Romanian text to tr.
 */
package com.melnetor.app.ping

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melnetor.app.tr

/**
 * Full-screen alert shown when the console pings this phone. It flashes,
 * turns the screen on and closes when the button is tapped or the ping
 * is no longer active.
 */
class PingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These window settings are applied before setContent, so the first frame can already show
        // over the keyguard and wake the display.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        // Stops the display from timing out while this window is visible; the flag belongs to the
        // window, so it no longer applies once the activity finishes.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContent {
            // If the ping is no longer active, close this screen.
            if (!Ping.active) {
                // Wrapping finish in LaunchedEffect keyed on Unit runs it once while this branch
                // stays in composition, instead of calling finish directly during composition on
                // every recomposition.
                LaunchedEffect(Unit) { finish() }
            }

            val transition = rememberInfiniteTransition(label = "flash")
            // Each tween takes 350 ms and Reverse plays it back, so the color goes from red to
            // yellow in 350 ms and back in another 350 ms, a 700 ms full cycle.
            val bg by transition.animateColor(
                initialValue = Color(0xFFD50000),
                targetValue = Color(0xFFFFEB3B),
                animationSpec = infiniteRepeatable(
                    animation = tween(350),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "bg",
            )

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(bg),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("📣", style = MaterialTheme.typography.displayLarge)
                    Text(
                        text = tr(
                            "The console is looking for this phone",
                            "Consola caută acest telefon",
                        ),
                        modifier = Modifier.padding(16.dp),
                        color = Color.Black,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Text(
                        text = "👇 " + tr("Press Here", "Apasă aici"),
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = Color.Black,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // Ping.stop is called before finish so the shared ping state is cleared;
                    // finishing alone would leave Ping.active unchanged. The button's content
                    // lambda is empty, so it appears as a bare black button, and the "Press Here"
                    // text above points to it.
                    Button(
                        onClick = {
                            Ping.stop(this@PingActivity)
                            finish()
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Black),
                    ) {}
                }
            }
        }
    }
}
