/*
 * Helpers and a recorder shadow shared by MenuTest and Menu2Test. takeOf registers media info for
 * a take's path before playback is attempted, so ShadowMediaPlayer can prepare and play it with a
 * known 1000 ms length. The assert helpers drive one button through long presses and taps, and
 * read the activity's recorder and player through lambdas. They call those lambdas again after
 * each step, because the activity puts a new object in the field for each take or playback.
 * ShadowRefusedMicrophone replaces the recorder shadow for tests marked with it in @Config.
 */
package com.pelnerel.multigrabadora

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** What both screens' tests share. */
val recordButtons = listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
        R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12)

/** Tells Robolectric's player what the take at this path holds, as a device would know. */
fun takeOf(activity: Activity, name: String): String {
    // Must equal the path the activity records to, since outputPath is compared with it.
    val path = File(activity.getExternalFilesDir(null), name).absolutePath
    // The take lasts 1000 ms and has no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
    return path
}

/**
 * Returns the resource id the button's current drawable came from, so images are compared by id.
 */
fun imageOf(button: ImageView) = shadowOf(button.drawable).createdFromResId

/**
 * Long-presses twice, so that the second take lets the first recorder go; the take records into
 * name's file under the red image, and a tap stops and keeps it under the idle image.
 */
fun assertTakeRecordsAndStops(activity: Activity, button: ImageView, name: String,
        recorder: () -> MediaRecorder?, red: Int, idle: Int) {
    val take = takeOf(activity, name)

    button.performLongClick()
    // The first recorder is captured before the second long press replaces the field.
    val restarted = shadowOf(recorder())
    button.performLongClick()
    // Starting a second take must release the first recorder, not merely abandon it.
    assertEquals(ShadowMediaRecorder.STATE_RELEASED, restarted.state)
    val recording = shadowOf(recorder())
    assertEquals(take, recording.outputPath)
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.state)
    assertEquals(red, imageOf(button))

    button.performClick()
    // A tap while recording stops the take and releases the recorder.
    assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.state)
    assertEquals(idle, imageOf(button))
}

/**
 * Drives a loop button through a take (btn2rojo, then btn2verde), a tap (loops, btn2azul) and a
 * tap (stops the loop, btn2verde); recorder and player read its fields. leave() then releases a
 * loop and a take.
 */
fun assertLoopCycle(activity: Activity, buttonId: Int, name: String,
        recorder: () -> MediaRecorder?, player: () -> MediaPlayer?, leave: () -> Unit) {
    val button = activity.findViewById<ImageView>(buttonId)
    assertTakeRecordsAndStops(activity, button, name, recorder, R.drawable.btn2rojo, R.drawable.btn2verde)

    button.performClick()
    // Read only after the tap, because the player is created by it.
    val looping = player()!!
    assertTrue(looping.isPlaying)
    assertTrue(looping.isLooping)
    assertEquals(R.drawable.btn2azul, imageOf(button))

    button.performClick()
    // Tapping a looping slot releases its player rather than pausing it.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(looping).state)
    assertEquals(R.drawable.btn2verde, imageOf(button))

    button.performClick()
    // A tap restarts the loop and a long press starts a new take, so leave() finds both a live
    // player and a live recorder.
    button.performLongClick()
    leave()
    // The fields are read again after leave(), so they must still hold the released objects.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).state)
    assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder()).state)
}

/** As a device does for an app without RECORD_AUDIO, the recorder refuses the microphone. */
@Implements(MediaRecorder::class)
class ShadowRefusedMicrophone : ShadowMediaRecorder() {
    /**
     * Any RuntimeException here must be caught by the activity, or the long press would crash the
     * test.
     */
    @Implementation
    override fun setAudioSource(audioSource: Int): Unit = throw RuntimeException("setAudioSource failed.")
}

/** Under ShadowRefusedMicrophone a long press records nothing: the button goes back to idle. */
fun assertRefusedTakeLeavesIdle(activity: Activity, buttonId: Int, idle: Int, recorder: () -> MediaRecorder?) {
    val button = activity.findViewById<ImageView>(buttonId)

    button.performLongClick()
    // Even a failed recorder must be released.
    assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder()).state)
    assertEquals(idle, imageOf(button))
    button.performClick()
    assertEquals("No hay grabación", ShadowToast.getTextOfLatestToast())
}

/**
 * Taps button_nav and draws frames (DrawerLayout slides the drawer in only as it is drawn), then
 * checks that itemId starts target with CLEAR_TOP and, with no ad loaded, logs; nav_item_2 then
 * shows the help, which OK closes.
 */
fun assertDrawerOpensAndHelps(activity: Activity, itemId: Int, target: Class<out Activity>) {
    activity.findViewById<Button>(R.id.button_nav).performClick()
    val decor = activity.window.decorView
    // The frame matches the decor view's size so the whole tree is drawn.
    val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
    // Thirty 20 ms steps give 600 ms of drawn frames for the drawer's slide.
    repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        decor.draw(frame)
    }
    assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

    val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
    menu.performIdentifierAction(itemId, 0)
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(target.name, started.component!!.className)
    // The drawer adds CLEAR_TOP to the intent it starts.
    assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    // The stub interstitial never loads, so the activity logs this instead of showing an ad.
    assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "The interstitial ad wasn't ready yet." })

    menu.performIdentifierAction(R.id.nav_item_2, 0)
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("¡Graba tus ideas"))
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // Lets the dismissal run before isShowing is checked.
    shadowOf(Looper.getMainLooper()).idle()
    assertFalse(dialog.isShowing)
}
