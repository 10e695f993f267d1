/*
 * Robolectric tests for Menu2, the screen of twelve loop slots: reaching it from Menu's drawer, a
 * full take-and-loop cycle, a refused microphone, a tap on an empty slot, the drawer and the
 * options item. Most checks run through the helpers in Screens.kt, which read the activity's
 * public recorder and player fields. Each test builds its own activity, so no state carries from
 * one test to the next.
 */
package com.pelnerel.multigrabadora

import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Menu2Test {
    /**
     * setup() creates, starts and resumes Menu2, and the instance is returned so tests can reach
     * its fields.
     */
    private fun launch(): Menu2 = Robolectric.buildActivity(Menu2::class.java).setup().get()

    @Test
    fun menuDrawerOpensMenu2WithItsSlotsAndAds() {
        val menu = Robolectric.buildActivity(Menu::class.java).setup().get()
        // Drops whatever Menu started while being set up, so the next started activity read is the
        // drawer item's.
        shadowOf(menu).clearNextStartedActivities()
        menu.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_item_1, 0)

        // Menu2 is built from the very intent Menu's drawer sent, so the screen is tested as
        // reached from Menu.
        val activity = Robolectric.buildActivity(Menu2::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        // Runs posted tasks, among them the interstitial's failure callback, whose log the last
        // assertion looks for.
        shadowOf(Looper.getMainLooper()).idle()

        for (id in recordButtons) {
            // Every slot starts on btn2verde, the idle image of a loop slot.
            assertEquals(R.drawable.btn2verde, imageOf(activity.findViewById(id)))
        }
        assertNotNull(activity.findViewById<Button>(R.id.button_nav))
        assertNotNull(activity.findViewById<AdView>(R.id.adView))
        assertNotNull(activity.findViewById<NavigationView>(R.id.nav_view))
        assertTrue(ShadowLog.getLogsForTag("Menu2").any { it.msg.contains("LoadAdError") })
    }

    @Test
    fun slotRecordsStopsLoopsAndStopsTheLoop() {
        val screen = Robolectric.buildActivity(Menu2::class.java).setup()
        val activity = screen.get()

        // Closing the screen through pause, stop and destroy must release both the looping player
        // and the recorder of a new take.
        assertLoopCycle(activity, R.id.button12, "recording12.m4a", { activity.mediaRecorder12 }, { activity.mediaPlayer12 }) {
            screen.pause().stop().destroy()
        }
    }

    @Test
    @Config(shadows = [ShadowRefusedMicrophone::class])
    fun refusedMicrophoneLeavesTheSlotIdle() {
        val activity = launch()

        // With setAudioSource throwing, button3 must fall back to btn2verde.
        assertRefusedTakeLeavesIdle(activity, R.id.button3, R.drawable.btn2verde) { activity.mediaRecorder3 }
    }

    @Test
    fun tapWithoutATakeSaysThereIsNone() {
        val activity = launch()

        activity.findViewById<ImageView>(R.id.button5).performClick()

        assertEquals("No hay grabación", ShadowToast.getTextOfLatestToast())
        assertNull(activity.mediaPlayer5)
    }

    @Test
    fun drawerGoesBackToMenuAndShowsTheHelp() {
        val activity = launch()

        assertDrawerOpensAndHelps(activity, R.id.nav_item_3, Menu::class.java)
    }

    @Test
    fun optionsItemOpensMenu2() {
        val activity = launch()

        // The item is handled, and it starts Menu2 even from Menu2 itself.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.nav_item_1)))

        // The queue is not cleared first, so this passes only if Menu2's own setup started no
        // activity.
        assertEquals(Menu2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
