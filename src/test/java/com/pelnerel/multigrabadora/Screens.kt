package com.pelnerel.multigrabadora

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** What both screens' tests share. */
val recordButtons = listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
        R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12)

/** Tells Robolectric's player what the take at this path holds, as a device would know. */
fun takeOf(activity: Activity, name: String): String {
    val path = File(activity.getExternalFilesDir(null), name).absolutePath
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
    return path
}

fun imageOf(button: ImageView) = shadowOf(button.drawable).createdFromResId

/** Taps button_nav and draws frames: DrawerLayout slides the drawer in only as it is drawn. */
fun tapNavAndAssertDrawerOpens(activity: Activity) {
    activity.findViewById<Button>(R.id.button_nav).performClick()
    val decor = activity.window.decorView
    val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
    repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        decor.draw(frame)
    }
    assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
}

fun assertHelpShowsAndClosesWithOk() {
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("¡Graba tus ideas"))
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertFalse(dialog.isShowing)
}
