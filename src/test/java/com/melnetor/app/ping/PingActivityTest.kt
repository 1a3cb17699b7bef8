/*
 * Runs the ping screen under Robolectric. It opens the intent launched by Ping.start, checks the
 * window flags and the rendered texts, and presses the button. It then ends a second ping with
 * Ping.stop and reopens the first intent once the ping is over.
 */
package com.melnetor.app.ping

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

// One method: Compose recomposes only in the JVM's first test that composes.
@RunWith(RobolectricTestRunner::class)
class PingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent): PingActivity =
        Robolectric.buildActivity(PingActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Advancing the main looper clock by 100 ms runs pending frames, recomposition and finish
     * calls.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Walks the tree depth-first, parent before children, so texts come out in screen order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap(::nodes)

    @Test
    fun pingOpensTheAlertWhichClosesWhenThePingEnds() {
        // While paused, frame callbacks wait for the looper clock, which idle() advances.
        ShadowChoreographer.setPaused(true)
        Ping.start(app)
        val intent = shadowOf(app).nextStartedActivity
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val activity = open(intent)
        assertTrue(shadowOf(activity).showWhenLocked && shadowOf(activity).turnScreenOn)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // Reads the unmerged tree so that each Text node stays separate.
        val all = nodes((content.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
        assertEquals(
            listOf("📣", "The console is looking for this phone", "👇 Press Here"),
            all.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } },
        )
        // Calls the only clickable node's action directly instead of dispatching a touch.
        all.single { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        assertFalse(Ping.active)
        assertTrue(activity.isFinishing)

        Ping.start(app)
        val second = open(shadowOf(app).nextStartedActivity)
        assertFalse(second.isFinishing)
        // stop only clears the flag, so idle() must let recomposition close the screen.
        Ping.stop(app)
        idle()
        assertTrue(second.isFinishing)

        // Reopening the first intent after the ping has ended finishes at once.
        assertTrue(open(intent).isFinishing)
    }
}
