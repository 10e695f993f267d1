/*
 * Robolectric tests for Menu, the screen the launcher opens: launch and permission request, the
 * one-shot button1, the loop button9, a refused microphone, a tap with no take, the drawer and the
 * options item. Recording and playback are checked through the shared helpers in Screens.kt, with
 * button images compared by drawable resource id. Tests that read started activities clear the
 * queue first, so setup's own starts don't interfere.
 */
package com.pelnerel.multigrabadora

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private fun launch(): Menu = Robolectric.buildActivity(Menu::class.java).setup().get()

    @Test
    fun launcherStartsMenuWhichAsksForTheMicrophone() {
        val context = RuntimeEnvironment.getApplication()
        // The launch intent is resolved from the manifest, so this test proves the launcher entry
        // leads to Menu rather than assuming it.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launched = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launched, intent).setup().get()
        // Lets the posted interstitial failure run, so its log exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity is Menu)
        for (id in recordButtons) {
            assertNotNull(activity.findViewById<ImageView>(id))
        }
        assertNotNull(activity.findViewById<Button>(R.id.button_nav))
        assertNotNull(activity.findViewById<AdView>(R.id.adView))
        assertNotNull(activity.findViewById<NavigationView>(R.id.nav_view))
        val request = shadowOf(activity).lastRequestedPermission
        // Menu must ask with request code 101 and for RECORD_AUDIO alone.
        assertEquals(101, request.requestCode)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // The interstitial load reported its failure to the callback, which logs it.
        assertTrue(ShadowLog.getLogsForTag("Menu").any { it.msg.contains("LoadAdError") })
    }

    @Test
    fun grantedMicrophoneIsNotAskedForAgain() {
        // Granting before launch means Menu must skip the request entirely.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        assertNull(shadowOf(launch()).lastRequestedPermission)
    }

    @Test
    fun oneShotButtonRecordsStopsAndPlaysOnce() {
        val activity = launch()
        val button = activity.findViewById<ImageView>(R.id.button1)

        // button1 is a one-shot button: btnrojo while recording, btn1 when idle.
        assertTakeRecordsAndStops(activity, button, "recording.m4a", { activity.mediaRecorder }, R.drawable.btnrojo, R.drawable.btn1)

        button.performClick()
        val player = activity.mediaPlayer!!
        assertTrue(player.isPlaying)
        assertFalse(player.isLooping)
        // btnverde marks the take as playing.
        assertEquals(R.drawable.btnverde, imageOf(button))
        // takeOf gave the take 1000 ms, so one second lets playback complete; END is the state a
        // released player reaches, so Menu must release the player on completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    @Config(shadows = [ShadowRefusedMicrophone::class])
    fun refusedMicrophoneLeavesTheButtonIdle() {
        val activity = launch()

        assertRefusedTakeLeavesIdle(activity, R.id.button1, R.drawable.btn1) { activity.mediaRecorder }
    }

    @Test
    fun loopButtonRecordsStopsLoopsAndStopsTheLoop() {
        val screen = Robolectric.buildActivity(Menu::class.java).setup()
        val activity = screen.get()

        // button9 on Menu is a loop button and goes through the same cycle as Menu2's slots.
        assertLoopCycle(activity, R.id.button9, "recording9.m4a", { activity.mediaRecorder9 }, { activity.mediaPlayer9 }) {
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun tapWithoutATakeSaysThereIsNone() {
        val activity = launch()

        activity.findViewById<ImageView>(R.id.button4).performClick()

        // The toast text must match the app's Spanish message exactly.
        assertEquals("No hay grabación", ShadowToast.getTextOfLatestToast())
        assertNull(activity.mediaPlayer4)
    }

    @Test
    fun drawerOpensMenu2AndTheHelp() {
        val activity = launch()
        shadowOf(activity).clearNextStartedActivities()

        // The drawer's first item leads to Menu2.
        assertDrawerOpensAndHelps(activity, R.id.nav_item_1, Menu2::class.java)
    }

    @Test
    fun optionsItemOpensMenu2() {
        val activity = launch()
        shadowOf(activity).clearNextStartedActivities()

        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.nav_item_1)))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Menu2::class.java.name, started.component!!.className)
        // Unlike the drawer, which adds CLEAR_TOP, the options item starts Menu2 without it.
        assertEquals(0, started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
