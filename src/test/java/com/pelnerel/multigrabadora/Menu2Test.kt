package com.pelnerel.multigrabadora

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Menu2Test {
    private fun launch(): Menu2 = Robolectric.buildActivity(Menu2::class.java).setup().get()

    private fun imageOf(button: ImageView) = shadowOf(button.drawable).createdFromResId

    @Test
    fun menuDrawerOpensMenu2WithItsSlotsAndAds() {
        val menu = Robolectric.buildActivity(Menu::class.java).setup().get()
        shadowOf(menu).clearNextStartedActivities()
        menu.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_item_1, 0)

        val activity = Robolectric.buildActivity(Menu2::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        for (id in listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12)) {
            assertEquals(R.drawable.btn2verde, imageOf(activity.findViewById(id)))
        }
        assertNotNull(activity.findViewById<Button>(R.id.button_nav))
        assertNotNull(activity.findViewById<AdView>(R.id.adView))
        assertNotNull(activity.findViewById<NavigationView>(R.id.nav_view))
        assertTrue(ShadowLog.getLogsForTag("Menu2").any { it.msg.contains("LoadAdError") })
    }

    @Test
    fun slotRecordsStopsLoopsAndStopsTheLoop() {
        val activity = launch()
        val button = activity.findViewById<ImageView>(R.id.button12)
        val take = File(activity.getExternalFilesDir(null), "recording12.m4a").absolutePath
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), ShadowMediaPlayer.MediaInfo(1000, 0))

        button.performLongClick()
        val recorder = shadowOf(activity.mediaRecorder12)
        assertEquals(take, recorder.outputPath)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        assertEquals(R.drawable.btn2rojo, imageOf(button))

        button.performClick()
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        assertEquals(R.drawable.btn2verde, imageOf(button))

        button.performClick()
        val player = activity.mediaPlayer12!!
        assertTrue(player.isPlaying)
        assertTrue(player.isLooping)
        assertEquals(R.drawable.btn2azul, imageOf(button))

        button.performClick()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertEquals(R.drawable.btn2verde, imageOf(button))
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

        activity.findViewById<Button>(R.id.button_nav).performClick()
        val decor = activity.window.decorView
        val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            decor.draw(frame)
        }
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.nav_item_3, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Menu::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "The interstitial ad wasn't ready yet." })

        menu.performIdentifierAction(R.id.nav_item_2, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("¡Graba tus ideas"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun optionsItemOpensMenu2() {
        val activity = launch()

        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(R.id.nav_item_1)))

        assertEquals(Menu2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
