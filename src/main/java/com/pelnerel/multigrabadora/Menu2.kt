/*
 * Runs a screen of twelve record-and-loop pads. Each pad is an ImageView tied to its own
 * MediaRecorder field, MediaPlayer field and isRecording field, two flags local to onCreate, and
 * one fixed .m4a path from its getOutputFile function. A long press starts a microphone take into
 * that path and turns the pad red. A tap then stops the take, and later taps switch between a
 * looping player over the same file (blue) and stopping it (green). onCreate also loads a banner
 * and an interstitial ad and wires the navigation drawer, and onDestroy releases every recorder
 * and player still referenced.
 */
package com.pelnerel.multigrabadora

import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.io.IOException

/**
 * The activity owns all twelve recorders and players. Each one is created by its pad's listeners
 * and freed either by those listeners or by onDestroy; no pad reads another pad's fields.
 */
class Menu2 : AppCompatActivity() {
    /**
     * True from a successful long press on pad 1 until the tap that stops the take. The tap
     * listener checks it first, so while it is true a tap can only stop recording and never starts
     * playback. Fields 2 to 12 follow the same rule for their pads.
     */
    var isRecording1 = false
    var isRecording2 = false
    var isRecording3 = false
    var isRecording4 = false
    var isRecording5 = false
    var isRecording6 = false
    var isRecording7 = false
    var isRecording8 = false
    var isRecording9 = false
    var isRecording10 = false
    var isRecording11 = false
    var isRecording12 = false
    /**
     * Assigned in onCreate before loadAd; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdView: AdView
    /**
     * Null until the load callback delivers an ad, and null again after a failed load. Both drawer
     * item listeners test it before calling show.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Each recorder is replaced by a new instance on every long press. After stop() and release()
     * the field still holds the released object, so nothing but release() may call it again until
     * a new long press replaces it.
     */
    var mediaRecorder1: MediaRecorder? = null
    /**
     * Recorders 2 to 12 follow the rule above for pads 2 to 12. Each writes only to the path
     * returned by its own numbered getOutputFile function.
     */
    var mediaRecorder2: MediaRecorder? = null
    var mediaRecorder3: MediaRecorder? = null
    var mediaRecorder4: MediaRecorder? = null
    var mediaRecorder5: MediaRecorder? = null
    var mediaRecorder6: MediaRecorder? = null
    var mediaRecorder7: MediaRecorder? = null
    var mediaRecorder8: MediaRecorder? = null
    var mediaRecorder9: MediaRecorder? = null
    var mediaRecorder10: MediaRecorder? = null
    var mediaRecorder11: MediaRecorder? = null
    var mediaRecorder12: MediaRecorder? = null
    /**
     * Player for pad 1. It is created on each tap that starts a loop and stopped and released on
     * the tap that ends it. Afterwards the field keeps the released object until the next loop
     * start replaces it. Players 2 to 12 behave the same for their pads.
     */
    var mediaPlayer1: MediaPlayer? = null
    var mediaPlayer2: MediaPlayer? = null
    var mediaPlayer3: MediaPlayer? = null
    var mediaPlayer4: MediaPlayer? = null
    var mediaPlayer5: MediaPlayer? = null
    var mediaPlayer6: MediaPlayer? = null
    var mediaPlayer7: MediaPlayer? = null
    var mediaPlayer8: MediaPlayer? = null
    var mediaPlayer9: MediaPlayer? = null
    var mediaPlayer10: MediaPlayer? = null
    var mediaPlayer11: MediaPlayer? = null
    var mediaPlayer12: MediaPlayer? = null

    /**
     * Log tag used by the recorder error logs in the long-press listeners and by the ad load
     * callbacks.
     */
    private var TAG = "Menu2"
    /**
     * Builds everything in one pass: ads, fullscreen window, drawer wiring, then the per-pad flags
     * and listeners. The per-pad flags are locals here, so only the listener closures that capture
     * them can read or change them. They start at false each time the activity is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu2)
        // The empty completion callback means the banner and interstitial requests below are sent
        // without waiting for initialization to finish.
        MobileAds.initialize(this) { }
        mAdView = findViewById(R.id.adView)
        // One request object serves both the banner load below and the interstitial load.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // Applied after setContentView and hides the status bar for this window while the screen
        // is shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Loaded once per onCreate. The result reaches mInterstitialAd only through the callback,
        // which runs later, so a drawer tap made right after the screen opens finds the field
        // still null and only logs.
        InterstitialAd.load(
            this, "ca-app-pub-0000000000000000/0000000000",
            adRequest, object : InterstitialAdLoadCallback() {
                // A failed load keeps the field null, so later drawer taps fall into the logging
                // branch instead of calling show.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.toString())
                    mInterstitialAd = null
                }

                // Stores the loaded ad so either drawer item listener can show it on its next tap.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                }
            })
        // Navigation view
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // findItem returns null for an id that is not in the drawer menu, and the listener setup
        // below would then throw. Both nav_item_3 and nav_item_2 must exist in the navigation menu
        // resource.
        val menuItem3 = navigationView.menu.findItem(R.id.nav_item_3)
        val menuItem2 = navigationView.menu.findItem(R.id.nav_item_2)

        // Opens the Menu activity with FLAG_ACTIVITY_CLEAR_TOP. If an instance of Menu is already
        // in this task, the activities above it, this one included, are finished and that instance
        // comes forward. Finishing this screen runs onDestroy, which frees its recorders and
        // players.
        menuItem3.setOnMenuItemClickListener {
            // Acciones para el elemento de menú 3
            val intent = Intent(this, Menu::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            // The ad is shown only if a load has completed. Otherwise the tap only logs, and
            // navigation has already started either way.
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
            }
            // Returning true marks the item click as handled, so no further menu processing runs
            // for it.
            true
        }

        // Shows the usage help and then the interstitial if one is loaded. The help describes the
        // same cycle the pad listeners implement: long press to record, tap to stop, tap to loop,
        // tap to stop the loop.
        menuItem2.setOnMenuItemClickListener {
            // Acciones para el elemento de menú 2
            // Mostrar un AlertDialog
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Como funciona")
            builder.setMessage("¡Graba tus ideas con facilidad! Para grabar, simplemente mantén presionado el botón de grabación hasta que se ponga rojo. Esto indica que está grabando. Para detener la grabación, presiona una vez el botón. Para reproducir, simplemente presiona una vez el botón de grabación. Para los botones de loop, estos se pondrán de color azul mientras se estén reproduciendo. Para detener la reproducción, presiona el botón de loop una vez más.")
            // The positive button only closes the dialog; it changes no pad state.
            builder.setPositiveButton("OK") { dialog, which ->
                // Cerrar el diálogo
                dialog.dismiss()
            }
            // show returns at once without waiting for the user, so the interstitial check below
            // runs right away and the ad can appear while the dialog is still up.
            builder.show()
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
            }
            // Consumes the click like the other drawer item listener.
            true
        }

        // Enlace al DrawerLayout del layout
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Botón para abrir el menú de navegación
        val buttonNav = findViewById<Button>(R.id.button_nav)
        // Opens the drawer from the start edge: left in left-to-right layouts and right in
        // right-to-left ones.
        buttonNav.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        // Set only by a tap that stops pad 1's take, and it is what lets later taps start
        // playback. Nothing resets it. Because it starts false in every onCreate, a file left from
        // an earlier visit cannot be played until a new take on this pad is stopped.
        var previousStateRecord1 = false
        var previousStateRecord2 = false
        var previousStateRecord3 = false
        var previousStateRecord4 = false
        var previousStateRecord5 = false
        var previousStateRecord6 = false
        var previousStateRecord7 = false
        var previousStateRecord8 = false
        var previousStateRecord9 = false
        var previousStateRecord10 = false
        var previousStateRecord11 = false
        var previousStateRecord12 = false
        // Tracks whether pad 1's player is looping, and each tap that reaches the playback branch
        // flips it. Example: after a stopped take, tap one starts the loop (true), tap two stops
        // it (false), and tap three builds a new player (true).
        var isLooping1 = false
        var isLooping2 = false
        var isLooping3 = false
        var isLooping4 = false
        var isLooping5 = false
        var isLooping6 = false
        var isLooping7 = false
        var isLooping8 = false
        var isLooping9 = false
        var isLooping10 = false
        var isLooping11 = false
        var isLooping12 = false

        // The pads are ImageViews, and the image is their only state feedback: btn2rojo while
        // recording, btn2azul while looping, btn2verde otherwise.
        val button1 = findViewById<ImageView>(R.id.button1)
        val button2 = findViewById<ImageView>(R.id.button2)
        val button3 = findViewById<ImageView>(R.id.button3)
        val button4 = findViewById<ImageView>(R.id.button4)
        val button5 = findViewById<ImageView>(R.id.button5)
        val button6 = findViewById<ImageView>(R.id.button6)
        val button7 = findViewById<ImageView>(R.id.button7)
        val button8 = findViewById<ImageView>(R.id.button8)
        val button9 = findViewById<ImageView>(R.id.button9)
        val button10 = findViewById<ImageView>(R.id.button10)
        val button11 = findViewById<ImageView>(R.id.button11)
        val button12 = findViewById<ImageView>(R.id.button12)

        // Button 1

        button1.setOnLongClickListener {
            // Red is set before the recorder is built, so the failure handler below has to put
            // green back.
            button1.setImageResource(R.drawable.btn2rojo)
            // A take still recording is released first, so that the microphone is free again.
            mediaRecorder1?.release()
            mediaRecorder1 = MediaRecorder()
            // runCatching turns any exception thrown by these calls into a failed Result instead
            // of crashing the app. MediaRecorder requires this order: audio source, then output
            // format, then encoder and output file, then prepare, then start.
            mediaRecorder1?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The tap listener passes this same path to the player, so pad 1 plays whatever
                // this recorder last wrote there.
                setOutputFile(getOutputFile1())
                prepare()
                start()
            }?.onFailure { e ->
                // Without the microphone, refused or in use, the take does not start and the slot
                // goes back to idle.
                mediaRecorder1?.release()
                isRecording1 = false
                button1.setImageResource(R.drawable.btn2verde)
                // The exception is attached to the log entry, so its cause shows in logcat.
                Log.e(TAG, "Error al iniciar la grabación", e)
                // The labelled return leaves the long-press listener from inside the inline
                // onFailure lambda, so the isRecording1 = true line below is skipped. Returning
                // true still consumes the long press.
                return@setOnLongClickListener true
            }
            // Reached only when every call inside runCatching returned without throwing.
            isRecording1 = true
            // Returning true consumes the long press, so lifting the finger does not also deliver
            // a click that would stop the take at once.
            true
        }

        // Picks one of three outcomes in this order: stop a running take; otherwise toggle the
        // loop if a take was stopped earlier; otherwise tell the user there is nothing to play.
        button1.setOnClickListener {
            if (isRecording1) {
                button1.setImageResource(R.drawable.btn2verde)
                mediaRecorder1?.apply {
                    // stop() finalizes the MPEG-4 file so a player can read it, and release() then
                    // frees the microphone.
                    stop()
                    release()
                }
                isRecording1 = false
                // Only this line ever sets the flag, and it unlocks playback for this pad.
                previousStateRecord1 = true
            } else {
                if (previousStateRecord1) {
                    if (isLooping1) {
                        button1.setImageResource(R.drawable.btn2verde)
                        // Stop and release end the loop. The next loop start creates a fresh
                        // MediaPlayer instead of reusing this one.
                        mediaPlayer1?.apply {
                            stop()
                            release()
                        }
                        isLooping1 = false
                    } else {
                        button1.setImageResource(R.drawable.btn2azul)
                        // A new player is built on each loop start, and the one released by the
                        // previous stop tap is dropped from the field here.
                        mediaPlayer1 = MediaPlayer()
                        mediaPlayer1?.apply {
                            setDataSource(getOutputFile1())
                            // prepare() is synchronous, so the local file is opened and parsed on
                            // the UI thread before start.
                            prepare()
                            // This isLooping is the player's own property, set before start so
                            // playback restarts at the end of the file. It is separate from the
                            // isLooping1 flag set after this block.
                            isLooping = true
                            start()
                        }
                        isLooping1 = true
                    }
                } else {
                    // Reached when no take has been stopped on this pad since the activity was
                    // created, whether or not recording.m4a exists on disk.
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 2

        button2.setOnLongClickListener {
            // Pad 2 repeats pad 1's cycle with its own recorder, player, flags and recording2.m4a.
            // A change to one pad's logic has to be copied to all twelve blocks.
            button2.setImageResource(R.drawable.btn2rojo)
            // A long press during a running take lands here too. That take is released without
            // stop(), and the new take writes to the same recording2.m4a.
            mediaRecorder2?.release()
            mediaRecorder2 = MediaRecorder()
            mediaRecorder2?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Pad 2's path is recording2.m4a in the app's external files directory. Pads 2 to
                // 12 add their number to the name, and pad 1 alone uses recording.m4a.
                setOutputFile(getOutputFile2())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder2?.release()
                isRecording2 = false
                button2.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording2 = true
            true
        }

        // The flags previousStateRecord2 and isLooping2 are captured by this closure and by no
        // other listener.
        button2.setOnClickListener {
            if (isRecording2) {
                button2.setImageResource(R.drawable.btn2verde)
                mediaRecorder2?.apply {
                    stop()
                    release()
                }
                isRecording2 = false
                previousStateRecord2 = true
            } else {
                if (previousStateRecord2) {
                    if (isLooping2) {
                        button2.setImageResource(R.drawable.btn2verde)
                        mediaPlayer2?.apply {
                            stop()
                            release()
                        }
                        isLooping2 = false
                    } else {
                        button2.setImageResource(R.drawable.btn2azul)
                        mediaPlayer2 = MediaPlayer()
                        mediaPlayer2?.apply {
                            setDataSource(getOutputFile2())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping2 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 3

        button3.setOnLongClickListener {
            // Pad 3: long press records into recording3.m4a.
            button3.setImageResource(R.drawable.btn2rojo)
            mediaRecorder3?.release()
            mediaRecorder3 = MediaRecorder()
            mediaRecorder3?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(getOutputFile3())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder3?.release()
                isRecording3 = false
                button3.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording3 = true
            true
        }

        // Example for pad 3: long press (red, recording), tap (green, take saved,
        // previousStateRecord3 true), tap (blue, looping), tap (green, loop stopped).
        button3.setOnClickListener {
            if (isRecording3) {
                button3.setImageResource(R.drawable.btn2verde)
                mediaRecorder3?.apply {
                    stop()
                    release()
                }
                isRecording3 = false
                previousStateRecord3 = true
            } else {
                if (previousStateRecord3) {
                    if (isLooping3) {
                        button3.setImageResource(R.drawable.btn2verde)
                        mediaPlayer3?.apply {
                            stop()
                            release()
                        }
                        isLooping3 = false
                    } else {
                        button3.setImageResource(R.drawable.btn2azul)
                        mediaPlayer3 = MediaPlayer()
                        mediaPlayer3?.apply {
                            setDataSource(getOutputFile3())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping3 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 4

        button4.setOnLongClickListener {
            button4.setImageResource(R.drawable.btn2rojo)
            mediaRecorder4?.release()
            mediaRecorder4 = MediaRecorder()
            mediaRecorder4?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(getOutputFile4())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder4?.release()
                isRecording4 = false
                button4.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording4 = true
            true
        }

        // If no take on pad 4 has been stopped yet, the tap only shows a short toast and touches
        // no media object.
        button4.setOnClickListener {
            if (isRecording4) {
                button4.setImageResource(R.drawable.btn2verde)
                mediaRecorder4?.apply {
                    stop()
                    release()
                }
                isRecording4 = false
                previousStateRecord4 = true
            } else {
                if (previousStateRecord4) {
                    if (isLooping4) {
                        button4.setImageResource(R.drawable.btn2verde)
                        mediaPlayer4?.apply {
                            stop()
                            release()
                        }
                        isLooping4 = false
                    } else {
                        button4.setImageResource(R.drawable.btn2azul)
                        mediaPlayer4 = MediaPlayer()
                        mediaPlayer4?.apply {
                            setDataSource(getOutputFile4())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping4 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 5

        button5.setOnLongClickListener {
            button5.setImageResource(R.drawable.btn2rojo)
            mediaRecorder5?.release()
            mediaRecorder5 = MediaRecorder()
            mediaRecorder5?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Pad 5 records to recording5.m4a in the external files directory, and its tap
                // listener reads that same path through getOutputFile5.
                setOutputFile(getOutputFile5())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder5?.release()
                isRecording5 = false
                button5.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording5 = true
            true
        }

        button5.setOnClickListener {
            if (isRecording5) {
                button5.setImageResource(R.drawable.btn2verde)
                mediaRecorder5?.apply {
                    stop()
                    release()
                }
                isRecording5 = false
                previousStateRecord5 = true
            } else {
                if (previousStateRecord5) {
                    if (isLooping5) {
                        button5.setImageResource(R.drawable.btn2verde)
                        mediaPlayer5?.apply {
                            stop()
                            release()
                        }
                        isLooping5 = false
                    } else {
                        button5.setImageResource(R.drawable.btn2azul)
                        mediaPlayer5 = MediaPlayer()
                        mediaPlayer5?.apply {
                            setDataSource(getOutputFile5())
                            prepare()
                            // As on every pad, looping is set on the player before start() is
                            // called.
                            isLooping = true
                            start()
                        }
                        isLooping5 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 6

        button6.setOnLongClickListener {
            button6.setImageResource(R.drawable.btn2rojo)
            mediaRecorder6?.release()
            mediaRecorder6 = MediaRecorder()
            // runCatching catches any exception from these six calls, not only IOException.
            mediaRecorder6?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(getOutputFile6())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder6?.release()
                isRecording6 = false
                button6.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording6 = true
            true
        }

        // Pad 6's flags change only here and in its long-press listener.
        button6.setOnClickListener {
            if (isRecording6) {
                button6.setImageResource(R.drawable.btn2verde)
                mediaRecorder6?.apply {
                    stop()
                    release()
                }
                isRecording6 = false
                previousStateRecord6 = true
            } else {
                if (previousStateRecord6) {
                    if (isLooping6) {
                        button6.setImageResource(R.drawable.btn2verde)
                        mediaPlayer6?.apply {
                            stop()
                            release()
                        }
                        isLooping6 = false
                    } else {
                        button6.setImageResource(R.drawable.btn2azul)
                        mediaPlayer6 = MediaPlayer()
                        mediaPlayer6?.apply {
                            setDataSource(getOutputFile6())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping6 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 7

        button7.setOnLongClickListener {
            button7.setImageResource(R.drawable.btn2rojo)
            mediaRecorder7?.release()
            mediaRecorder7 = MediaRecorder()
            mediaRecorder7?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Pad 7's file is recording7.m4a.
                setOutputFile(getOutputFile7())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder7?.release()
                isRecording7 = false
                button7.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording7 = true
            true
        }

        button7.setOnClickListener {
            if (isRecording7) {
                button7.setImageResource(R.drawable.btn2verde)
                mediaRecorder7?.apply {
                    stop()
                    release()
                }
                isRecording7 = false
                // Marks that pad 7 has a finished take; it stays true for the life of this
                // activity.
                previousStateRecord7 = true
            } else {
                if (previousStateRecord7) {
                    if (isLooping7) {
                        button7.setImageResource(R.drawable.btn2verde)
                        mediaPlayer7?.apply {
                            stop()
                            release()
                        }
                        isLooping7 = false
                    } else {
                        button7.setImageResource(R.drawable.btn2azul)
                        mediaPlayer7 = MediaPlayer()
                        mediaPlayer7?.apply {
                            setDataSource(getOutputFile7())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping7 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 8

        button8.setOnLongClickListener {
            button8.setImageResource(R.drawable.btn2rojo)
            mediaRecorder8?.release()
            mediaRecorder8 = MediaRecorder()
            mediaRecorder8?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(getOutputFile8())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder8?.release()
                isRecording8 = false
                button8.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            // Set only after start() returned without throwing.
            isRecording8 = true
            true
        }

        button8.setOnClickListener {
            if (isRecording8) {
                button8.setImageResource(R.drawable.btn2verde)
                mediaRecorder8?.apply {
                    stop()
                    release()
                }
                isRecording8 = false
                previousStateRecord8 = true
            } else {
                if (previousStateRecord8) {
                    if (isLooping8) {
                        button8.setImageResource(R.drawable.btn2verde)
                        mediaPlayer8?.apply {
                            stop()
                            release()
                        }
                        isLooping8 = false
                    } else {
                        button8.setImageResource(R.drawable.btn2azul)
                        // New player for pad 8 reading recording8.m4a.
                        mediaPlayer8 = MediaPlayer()
                        mediaPlayer8?.apply {
                            setDataSource(getOutputFile8())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping8 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 9

        button9.setOnLongClickListener {
            button9.setImageResource(R.drawable.btn2rojo)
            mediaRecorder9?.release()
            mediaRecorder9 = MediaRecorder()
            mediaRecorder9?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Pad 9's file is recording9.m4a.
                setOutputFile(getOutputFile9())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder9?.release()
                isRecording9 = false
                button9.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording9 = true
            true
        }

        button9.setOnClickListener {
            if (isRecording9) {
                button9.setImageResource(R.drawable.btn2verde)
                mediaRecorder9?.apply {
                    stop()
                    release()
                }
                isRecording9 = false
                previousStateRecord9 = true
            } else {
                if (previousStateRecord9) {
                    if (isLooping9) {
                        button9.setImageResource(R.drawable.btn2verde)
                        // Ends pad 9's loop; a later tap creates a new player.
                        mediaPlayer9?.apply {
                            stop()
                            release()
                        }
                        isLooping9 = false
                    } else {
                        button9.setImageResource(R.drawable.btn2azul)
                        mediaPlayer9 = MediaPlayer()
                        mediaPlayer9?.apply {
                            setDataSource(getOutputFile9())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping9 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 10

        button10.setOnLongClickListener {
            button10.setImageResource(R.drawable.btn2rojo)
            mediaRecorder10?.release()
            mediaRecorder10 = MediaRecorder()
            mediaRecorder10?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // recording10.m4a; two-digit pads use the same naming rule.
                setOutputFile(getOutputFile10())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder10?.release()
                isRecording10 = false
                button10.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording10 = true
            true
        }

        button10.setOnClickListener {
            if (isRecording10) {
                button10.setImageResource(R.drawable.btn2verde)
                mediaRecorder10?.apply {
                    stop()
                    release()
                }
                isRecording10 = false
                // Enables playback taps for pad 10.
                previousStateRecord10 = true
            } else {
                if (previousStateRecord10) {
                    if (isLooping10) {
                        button10.setImageResource(R.drawable.btn2verde)
                        mediaPlayer10?.apply {
                            stop()
                            release()
                        }
                        isLooping10 = false
                    } else {
                        button10.setImageResource(R.drawable.btn2azul)
                        mediaPlayer10 = MediaPlayer()
                        mediaPlayer10?.apply {
                            setDataSource(getOutputFile10())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping10 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 11

        button11.setOnLongClickListener {
            button11.setImageResource(R.drawable.btn2rojo)
            mediaRecorder11?.release()
            mediaRecorder11 = MediaRecorder()
            mediaRecorder11?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Pad 11's file is recording11.m4a.
                setOutputFile(getOutputFile11())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder11?.release()
                isRecording11 = false
                button11.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording11 = true
            true
        }

        button11.setOnClickListener {
            if (isRecording11) {
                button11.setImageResource(R.drawable.btn2verde)
                mediaRecorder11?.apply {
                    stop()
                    release()
                }
                isRecording11 = false
                previousStateRecord11 = true
            } else {
                if (previousStateRecord11) {
                    if (isLooping11) {
                        button11.setImageResource(R.drawable.btn2verde)
                        mediaPlayer11?.apply {
                            stop()
                            release()
                        }
                        isLooping11 = false
                    } else {
                        button11.setImageResource(R.drawable.btn2azul)
                        mediaPlayer11 = MediaPlayer()
                        mediaPlayer11?.apply {
                            setDataSource(getOutputFile11())
                            prepare()
                            // The player repeats pad 11's take until the next tap stops it.
                            isLooping = true
                            start()
                        }
                        isLooping11 = true
                    }
                } else {
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Button 12

        button12.setOnLongClickListener {
            button12.setImageResource(R.drawable.btn2rojo)
            mediaRecorder12?.release()
            mediaRecorder12 = MediaRecorder()
            mediaRecorder12?.runCatching {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Pad 12 records into recording12.m4a, the last of the twelve files.
                setOutputFile(getOutputFile12())
                prepare()
                start()
            }?.onFailure { e ->
                mediaRecorder12?.release()
                isRecording12 = false
                button12.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
                return@setOnLongClickListener true
            }
            isRecording12 = true
            true
        }

        button12.setOnClickListener {
            if (isRecording12) {
                button12.setImageResource(R.drawable.btn2verde)
                mediaRecorder12?.apply {
                    stop()
                    release()
                }
                isRecording12 = false
                previousStateRecord12 = true
            } else {
                if (previousStateRecord12) {
                    if (isLooping12) {
                        button12.setImageResource(R.drawable.btn2verde)
                        // Stops and releases pad 12's looping player.
                        mediaPlayer12?.apply {
                            stop()
                            release()
                        }
                        isLooping12 = false
                    } else {
                        button12.setImageResource(R.drawable.btn2azul)
                        mediaPlayer12 = MediaPlayer()
                        mediaPlayer12?.apply {
                            setDataSource(getOutputFile12())
                            prepare()
                            isLooping = true
                            start()
                        }
                        isLooping12 = true
                    }
                } else {
                    // No stopped take on pad 12 yet, so there is nothing to play.
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    // Leaving the screen releases every recorder and player, so no take keeps the microphone and no
    // loop keeps playing. Releasing one that is already released does nothing.
    override fun onDestroy() {
        super.onDestroy()
        // listOf captures the current references, including ones a tap has already released.
        // Entries for pads never used are null and skipped by the safe call. Example: if only pads
        // 1 and 3 ever recorded, ten of the twelve entries are null.
        listOf(mediaRecorder1, mediaRecorder2, mediaRecorder3, mediaRecorder4, mediaRecorder5,
            mediaRecorder6, mediaRecorder7, mediaRecorder8, mediaRecorder9, mediaRecorder10,
            mediaRecorder11, mediaRecorder12).forEach { it?.release() }
        // Players are released without stop(); release() alone ends a running loop.
        listOf(mediaPlayer1, mediaPlayer2, mediaPlayer3, mediaPlayer4, mediaPlayer5, mediaPlayer6,
            mediaPlayer7, mediaPlayer8, mediaPlayer9, mediaPlayer10, mediaPlayer11,
            mediaPlayer12).forEach { it?.release() }
    }

    // Funciones de recording files 1 a 12
    private fun getOutputFile1(): String {
        // Builds pad 1's path under getExternalFilesDir(null), the app-specific external
        // directory, which needs no storage permission. The file is created empty if absent, so
        // the path exists before the recorder or player opens it.
        val outputDir = File(getExternalFilesDir(null), "recording.m4a")

        try {
            // The exists() check leaves an earlier take untouched. createNewFile would also return
            // false for a file that is already there.
            if (!outputDir.exists()) {
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        // Returns an absolute path string, because setOutputFile and setDataSource are both given
        // a path here.
        return outputDir.absolutePath
    }

    private fun getOutputFile2(): String {
        // Same steps as getOutputFile1, for recording2.m4a. The twelve functions differ only in
        // file name.
        val outputDir = File(getExternalFilesDir(null), "recording2.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile3(): String {
        val outputDir = File(getExternalFilesDir(null), "recording3.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile4(): String {
        val outputDir = File(getExternalFilesDir(null), "recording4.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile5(): String {
        val outputDir = File(getExternalFilesDir(null), "recording5.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile6(): String {
        val outputDir = File(getExternalFilesDir(null), "recording6.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile7(): String {
        val outputDir = File(getExternalFilesDir(null), "recording7.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile8(): String {
        val outputDir = File(getExternalFilesDir(null), "recording8.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile9(): String {
        val outputDir = File(getExternalFilesDir(null), "recording9.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile10(): String {
        // Pad 10's path, built the same way.
        val outputDir = File(getExternalFilesDir(null), "recording10.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile11(): String {
        val outputDir = File(getExternalFilesDir(null), "recording11.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    private fun getOutputFile12(): String {
        // Pad 12's path, the last of the twelve.
        val outputDir = File(getExternalFilesDir(null), "recording12.m4a")

        try {
            if (!outputDir.exists()){
                outputDir.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }

        return outputDir.absolutePath
    }

    // Elementos del menu
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles options-menu selections by item id. nav_item_1 starts Menu2 without flags, so a
        // second copy of this screen opens on top with its own fresh pads and flags. Any other id
        // goes to the superclass.
        return when (item.itemId) {
            R.id.nav_item_1 -> {
                // Acciones para el elemento de menú 1
                val intent = Intent(this, Menu2::class.java)
                startActivity(intent)
                // return true exits the function from inside the when branch and marks the
                // selection as handled.
                return true
            }
            else -> {
                // For every other item, the function returns whatever the default handling
                // returns.
                super.onOptionsItemSelected(item)
            }
        }
    }
}
