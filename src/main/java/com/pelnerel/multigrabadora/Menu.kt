/*
 * Turns the screen into twelve microphone pads: a long press records a take into that pad's own
 * file in the app's external files directory, a tap stops the take, and later taps play it back.
 * Pads 1 to 6 play a take once, while pads 7 to 12 start and stop a looping playback. Recorders,
 * players and isRecordingN flags are fields, but previousStateRecordN and isPlayingN are locals of
 * onCreate that only the pad listeners capture. The recorder and the player of a pad find the same
 * take because both ask the same getOutputFileN for its path. onCreate also requests the
 * microphone, loads a banner and an interstitial ad and wires a navigation drawer, and onDestroy
 * releases every media object.
 */
package com.pelnerel.multigrabadora

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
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
 * Pad N uses mediaRecorderN, mediaPlayerN, isRecordingN and getOutputFileN, and pad 1 uses the
 * unnumbered ones. No listener reaches into another pad's objects, so the pads can record and play
 * independently.
 */
class Menu : AppCompatActivity() {
        /**
         * A player field stays null until its pad first plays. After that it keeps pointing at the
         * last player built, even once that player has been released by its completion listener,
         * by a loop stop or by onDestroy.
         */
        var mediaPlayer: MediaPlayer? = null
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
     * Each recorder is replaced on every long press of its pad and released when the take stops or
     * fails to start. The field is never set back to null, so after a stop it refers to a released
     * recorder.
     */
    var mediaRecorder: MediaRecorder? = null
    var mediaRecorder10: MediaRecorder? = null
    var mediaRecorder12: MediaRecorder? = null
    var mediaRecorder2: MediaRecorder? = null
    var mediaRecorder3: MediaRecorder? = null
    var mediaRecorder4: MediaRecorder? = null
    var mediaRecorder5: MediaRecorder? = null
    var mediaRecorder6: MediaRecorder? = null
    /**
     * isRecordingN becomes true only after start() succeeds on a long press, and false again on
     * the tap that stops the take or in the catch. A tap reads it to choose between stopping and
     * playing.
     */
    var isRecording = false
    var isRecording10 = false
    var isRecording11 = false
    var isRecording12 = false
    var isRecording2 = false
    var isRecording3 = false
    var isRecording4 = false
    var isRecording5 = false
    var isRecording6 = false
    var isRecording7 = false
    var isRecording8 = false
    var isRecording9 = false
    /**
     * These four recorders serve pads 11, 7, 8 and 9 in the same way as the ones above.
     */
    var mediaRecorder11: MediaRecorder? = null
    var mediaRecorder7: MediaRecorder? = null
    var mediaRecorder8: MediaRecorder? = null
    var mediaRecorder9: MediaRecorder? = null
    /**
     * Tag for the ad callbacks and for the recorder start errors.
     */
    private var TAG = "Menu"
    /**
     * Assigned in onCreate before loadAd is called. Because it is lateinit, reading it before that
     * assignment throws.
     */
    lateinit var mAdView : AdView
    /**
     * Null until the load callback delivers an ad, and null again if loading fails. Both drawer
     * items check it before showing.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * All setup happens in this single pass, in this order: permission request, ads, drawer, then
     * the twelve pads. The pad state held in local variables lives only as long as this activity
     * instance. A new instance starts with every pad answering "No hay grabación", because no code
     * here reads back the files a previous instance wrote.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        // Only starts the request. The answer comes back later through onRequestPermissionsResult,
        // so the pads below are wired whether or not access has been granted yet.
        checkPermission()

        // The empty callback means nothing waits for initialization; the banner and interstitial
        // loads below are issued straight away.
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
         // This one request object is used for both the banner and the interstitial load.
         val adRequest = AdRequest.Builder().build()

        // Hides the status bar so the pad grid can use the whole screen.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mAdView.loadAd(adRequest)
        // The load runs asynchronously and only once per onCreate. Until onAdLoaded fires, the
        // drawer items just log that the ad is not ready.
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.toString())
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d(TAG, "Ad was loaded.")
                mInterstitialAd = interstitialAd
            }
        })
        // The drawer items get per-item click listeners here. Each listener returns true, so the
        // click is consumed there.
        val navView = findViewById<NavigationView>(R.id.nav_view)

        // Configurar el listener del ítem del menú
        navView.menu.findItem(R.id.nav_item_1).setOnMenuItemClickListener { menuItem ->
            // Acciones a realizar cuando se hace clic en el ítem del menú
            val intent = Intent(this, Menu2::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)

            // The interstitial is shown after the navigation has been requested, with this
            // activity passed as the host.
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
            }

            true // Indica que el evento fue manejado
        }
        // The second item shows a help dialog that describes the pad gestures the listeners below
        // implement.
        navView.menu.findItem(R.id.nav_item_2).setOnMenuItemClickListener { menuItem ->
            // Acciones a realizar cuando se hace clic en el ítem del menú
            val dialogBuilder = AlertDialog.Builder(this)
            // The text promises a red button while recording and a blue one while a loop plays.
            // Those are the btnrojo/btn2rojo and btn2azul images the pad listeners set.
            dialogBuilder.setTitle("Como funciona")
            dialogBuilder.setMessage("¡Graba tus ideas con facilidad! Para grabar, simplemente mantén presionado el botón de grabación hasta que se ponga rojo. Esto indica que está grabando. Para detener la grabación, presiona una vez el botón. Para reproducir, simplemente presiona una vez el botón de grabación. Para los botones de loop, estos se pondrán de color azul mientras se estén reproduciendo. Para detener la reproducción, presiona el botón de loop una vez más.")
            // The OK button only dismisses the dialog; no pad state changes.
            dialogBuilder.setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
            dialogBuilder.show()
            // The same interstitial object serves both items, since the only load call is the one
            // in this method.
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
            }
            true // Indica que el evento fue manejado
        }
        // The drawer is opened only by this button. The menu items do not close it themselves.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)

        // GravityCompat.START opens the drawer from the leading edge, which is the left in
        // left-to-right layouts and the right in right-to-left ones.
        findViewById<Button>(R.id.button_nav).setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        // previousStateRecordN becomes true on the first tap that stops a take on pad N and never
        // turns false again. Until then a tap on the pad only shows the "No hay grabación" toast.
        var previousStateRecord1 = false // Estado anterior del grabador 1
        var previousStateRecord2= false // Estado anterior del grabador 2
        var previousStateRecord3 = false // Estado anterior del grabador 3
        var previousStateRecord4 = false // Estado anterior del grabador 4
        var previousStateRecord5 = false // Estado anterior del grabador 5
        var previousStateRecord6 = false // Estado anterior del grabador 6
        var previousStateRecord7 = false // Estado anterior del grabador 7

        var previousStateRecord8 = false // Estado anterior del grabador 8
        var previousStateRecord9 = false // Estado anterior del grabador 9

        var previousStateRecord10 = false // Estado anterior del grabador 10
        var previousStateRecord11 = false // Estado anterior del grabador 11

        var previousStateRecord12 = false // Estado anterior del grabador 12

        // isPlayingN is true while loop button N plays its take. Buttons 1 to 6 keep no playing
        // flag.
        var isPlaying7 = false
        var isPlaying8 = false
        var isPlaying9 = false
        var isPlaying10 = false
        var isPlaying11 = false
        var isPlaying12 = false
        // The twelve pads are ImageViews. Their image is the only feedback for state: btnrojo,
        // btn1 and btnverde on pads 1 to 6, and btn2rojo, btn2verde and btn2azul on pads 7 to 12.
        val button1= findViewById<ImageView>(R.id.button1)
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

        button1.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 1 se ejecuta el codigo dentro del bloque

            // The image turns red before the recorder is built, so the press shows at once. The
            // catch below turns it back if the start fails.
            button1.setImageResource(R.drawable.btnrojo)
            // A new MediaRecorder is built on every long press, because the one from the previous
            // take was released on stop and cannot be reused.
            // A take still recording is released first, so that the microphone is free again.
            mediaRecorder?.release()
            mediaRecorder = MediaRecorder()
            // The calls keep the order MediaRecorder demands: audio source, then output format,
            // then encoder and file, then prepare and start. Setting the encoder before the format
            // makes the call throw IllegalStateException.
            try {
                mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path is the same for every take on pad 1, so a new take writes to the file
                // the previous take used.
                mediaRecorder?.setOutputFile(getOutputFile())
                mediaRecorder?.prepare()
                mediaRecorder?.start()
                // Set only after start() returns. If any earlier call throws, the flag stays false
                // and the next tap does not try to stop a recorder that never started.
                isRecording = true
            } catch (e: Exception) {
                // Without the microphone, refused or in use, the take does not start and the button
                // goes back to idle.
                mediaRecorder?.release()
                isRecording = false
                button1.setImageResource(R.drawable.btn1)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        // The tap checks isRecording before previousStateRecord1, so while a take is running a tap
        // always stops it and never starts playback.
        button1.setOnClickListener {
            if (isRecording) {
                button1.setImageResource(R.drawable.btn1)
                // The flag updates sit inside the ?.apply block, so they happen only when
                // mediaRecorder is non-null. Release right after stop frees the microphone at
                // once, and this is why the next long press must build a new recorder.
                mediaRecorder?.apply {
                    stop()
                    release()
                    isRecording = false
                    previousStateRecord1 = true

                }

            } else {
                // Becomes true only after a take has been stopped by a tap, so playback is
                // attempted only on a take that was stopped by a tap.
                if(previousStateRecord1){
                    // Green marks playback on the one-shot pads. Nothing in these listeners sets
                    // the image back to btn1 once the take has finished.
                    button1.setImageResource(R.drawable.btnverde)
                    // Buttons 1 to 6 play once. Each tap builds a new MediaPlayer and overwrites
                    // mediaPlayer, so the field holds only the most recent player, and these
                    // buttons have no stop path. Each player releases itself once it has played
                    // to the end.
                    mediaPlayer = MediaPlayer()
                    mediaPlayer?.setOnCompletionListener { it.release() }
                    // The player reads the path the recorder wrote. prepare() is the blocking
                    // variant, so the file is opened and parsed on the main thread before start()
                    // runs.
                    mediaPlayer?.setDataSource(getOutputFile())
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                }else{
                    // Reached by a tap before any take has been stopped on this pad, including a
                    // tap after a long press whose start failed.
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }
        // Pad 2 repeats pad 1 step for step with mediaRecorder2, mediaPlayer2, isRecording2,
        // previousStateRecord2 and getOutputFile2, and pads 3 to 6 do the same with their own
        // numbers.
        button2.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 2 se ejecuta el codigo dentro del bloque

            button2.setImageResource(R.drawable.btnrojo)
            mediaRecorder2?.release()
            mediaRecorder2 = MediaRecorder()
            try {
                mediaRecorder2?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder2?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder2?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // Pad 2's takes go to recording2.m4a, kept apart from pad 1's file, so recording
                // on one pad never touches another pad's take.
                mediaRecorder2?.setOutputFile(getOutputFile2())
                mediaRecorder2?.prepare()
                mediaRecorder2?.start()
                isRecording2 = true
            } catch (e: Exception) {
                mediaRecorder2?.release()
                isRecording2 = false
                button2.setImageResource(R.drawable.btn1)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button2.setOnClickListener {
            if (isRecording2) {
                button2.setImageResource(R.drawable.btn1)
                mediaRecorder2?.apply {
                    stop()
                    release()
                    isRecording2 = false
                    previousStateRecord2 = true

                }

            } else {
                if(previousStateRecord2){
                    button2.setImageResource(R.drawable.btnverde)
                    mediaPlayer2 = MediaPlayer()
                    mediaPlayer2?.setOnCompletionListener { it.release() }
                    mediaPlayer2?.setDataSource(getOutputFile2())
                    mediaPlayer2?.prepare()
                    mediaPlayer2?.start()
                }else{
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }
        // Each pad has its own player field, so tapping pad 3 while pad 2 is still sounding plays
        // both takes together.
        button3.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 3 se ejecuta el codigo dentro del bloque

            button3.setImageResource(R.drawable.btnrojo)
            mediaRecorder3?.release()
            mediaRecorder3 = MediaRecorder()
            try {
                mediaRecorder3?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder3?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder3?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording3.m4a inside the app's external files directory.
                mediaRecorder3?.setOutputFile(getOutputFile3())
                mediaRecorder3?.prepare()
                mediaRecorder3?.start()
                isRecording3 = true
            } catch (e: Exception) {
                mediaRecorder3?.release()
                isRecording3 = false
                button3.setImageResource(R.drawable.btn1)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button3.setOnClickListener {
            if (isRecording3) {
                button3.setImageResource(R.drawable.btn1)
                mediaRecorder3?.apply {
                    stop()
                    release()
                    isRecording3 = false
                    previousStateRecord3 = true

                }

            } else {
                if(previousStateRecord3){
                    button3.setImageResource(R.drawable.btnverde)
                    mediaPlayer3 = MediaPlayer()
                    mediaPlayer3?.setOnCompletionListener { it.release() }
                    mediaPlayer3?.setDataSource(getOutputFile3())
                    mediaPlayer3?.prepare()
                    mediaPlayer3?.start()
                }else{
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }
        // Pad 4 can be long-pressed while another pad is recording. This builds a second recorder
        // on the microphone, and if its start throws, the catch below resets only pad 4.
        button4.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 4 se ejecuta el codigo dentro del bloque

            button4.setImageResource(R.drawable.btnrojo)
            mediaRecorder4?.release()
            mediaRecorder4 = MediaRecorder()
            try {
                mediaRecorder4?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder4?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder4?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording4.m4a.
                mediaRecorder4?.setOutputFile(getOutputFile4())
                mediaRecorder4?.prepare()
                mediaRecorder4?.start()
                isRecording4 = true
            } catch (e: Exception) {
                mediaRecorder4?.release()
                isRecording4 = false
                button4.setImageResource(R.drawable.btn1)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button4.setOnClickListener {
            if (isRecording4) {
                button4.setImageResource(R.drawable.btn1)
                mediaRecorder4?.apply {
                    stop()
                    release()
                    isRecording4 = false
                    previousStateRecord4 = true

                }

            } else {
                if(previousStateRecord4){
                    button4.setImageResource(R.drawable.btnverde)
                    mediaPlayer4 = MediaPlayer()
                    mediaPlayer4?.setOnCompletionListener { it.release() }
                    mediaPlayer4?.setDataSource(getOutputFile4())
                    mediaPlayer4?.prepare()
                    mediaPlayer4?.start()
                }else{
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }
        // A long press on pad 5 after a take exists records again over the same path.
        // previousStateRecord5 stays true meanwhile, but a tap during the new take still stops it
        // first, because isRecording5 is checked before it.
        button5.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 5 se ejecuta el codigo dentro del bloque

            button5.setImageResource(R.drawable.btnrojo)
            mediaRecorder5?.release()
            mediaRecorder5 = MediaRecorder()
            try {
                mediaRecorder5?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder5?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder5?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording5.m4a.
                mediaRecorder5?.setOutputFile(getOutputFile5())
                mediaRecorder5?.prepare()
                mediaRecorder5?.start()
                isRecording5 = true
            } catch (e: Exception) {
                mediaRecorder5?.release()
                isRecording5 = false
                button5.setImageResource(R.drawable.btn1)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button5.setOnClickListener {
            if (isRecording5) {
                button5.setImageResource(R.drawable.btn1)
                mediaRecorder5?.apply {
                    stop()
                    release()
                    isRecording5 = false
                    previousStateRecord5 = true

                }

            } else {
                if(previousStateRecord5){
                    button5.setImageResource(R.drawable.btnverde)
                    mediaPlayer5 = MediaPlayer()
                    mediaPlayer5?.setOnCompletionListener { it.release() }
                    mediaPlayer5?.setDataSource(getOutputFile5())
                    mediaPlayer5?.prepare()
                    mediaPlayer5?.start()
                }else{
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }
        // Pad 6 is the last one-shot pad. From pad 7 on, taps toggle a looping player instead.
        button6.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 6 se ejecuta el codigo dentro del bloque

            button6.setImageResource(R.drawable.btnrojo)
            mediaRecorder6?.release()
            mediaRecorder6 = MediaRecorder()
            try {
                mediaRecorder6?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder6?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder6?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording6.m4a.
                mediaRecorder6?.setOutputFile(getOutputFile6())
                mediaRecorder6?.prepare()
                mediaRecorder6?.start()
                isRecording6 = true
            } catch (e: Exception) {
                mediaRecorder6?.release()
                isRecording6 = false
                button6.setImageResource(R.drawable.btn1)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button6.setOnClickListener {
            if (isRecording6) {
                button6.setImageResource(R.drawable.btn1)
                mediaRecorder6?.apply {
                    stop()
                    release()
                    isRecording6 = false
                    previousStateRecord6 = true

                }

            } else {
                if(previousStateRecord6){
                    button6.setImageResource(R.drawable.btnverde)
                    mediaPlayer6 = MediaPlayer()
                    mediaPlayer6?.setOnCompletionListener { it.release() }
                    mediaPlayer6?.setDataSource(getOutputFile6())
                    mediaPlayer6?.prepare()
                    mediaPlayer6?.start()
                }else{
                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // The loop pads swap btn1/btnverde for btn2verde as their idle image and use btn2azul
        // while looping. A failed start also returns the pad to btn2verde.
        button7.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 7 se ejecuta el codigo dentro del bloque

            button7.setImageResource(R.drawable.btn2rojo)
            mediaRecorder7?.release()
            mediaRecorder7 = MediaRecorder()
            try {
                mediaRecorder7?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder7?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder7?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording7.m4a.
                mediaRecorder7?.setOutputFile(getOutputFile7())
                mediaRecorder7?.prepare()
                mediaRecorder7?.start()
                // As on the one-shot pads, the flag is set only after start() succeeds.
                isRecording7= true
            } catch (e: Exception) {
                mediaRecorder7?.release()
                isRecording7 = false
                button7.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button7.setOnClickListener {
            if (isRecording7) {
                // Stopping a take shows btn2verde, the same image a stopped loop shows, so the
                // image alone does not tell whether a take exists.
                button7.setImageResource(R.drawable.btn2verde)
                mediaRecorder7?.apply {
                    stop()
                    release()
                    isRecording7 = false
                    previousStateRecord7 = true

                }

            } else {
                if(previousStateRecord7){
                    // On loop buttons a tap toggles. If a loop is playing, it is stopped and
                    // released; otherwise a new looping player is created. isPlaying7 changes only
                    // in this branch, so it stays in step with mediaPlayer7.
                    if (isPlaying7) {
                        button7.setImageResource(R.drawable.btn2verde)
                        // stop before release ends the looping output at once. The released player
                        // stays in mediaPlayer7, but isPlaying7 is now false, so the next tap
                        // builds a new one rather than touching it.
                        mediaPlayer7?.stop()
                        mediaPlayer7?.release()
                        isPlaying7 = false
                    } else {
                        button7.setImageResource(R.drawable.btn2azul)
                        mediaPlayer7 = MediaPlayer()
                        mediaPlayer7?.setDataSource(getOutputFile7())
                        mediaPlayer7?.prepare()
                        // Looping is set before start, so the player wraps around to the beginning
                        // by itself and never reaches completion. No completion listener is set,
                        // and the player lives until the next tap or onDestroy.
                        mediaPlayer7?.isLooping = true // Activar el looping
                        mediaPlayer7?.start()
                        isPlaying7 = true
                    }
                }
                else{

                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // Pad 8 has its own player, so several loop pads can play at the same time and each is
        // toggled only by its own taps.
        button8.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 8 se ejecuta el codigo dentro del bloque

            button8.setImageResource(R.drawable.btn2rojo)
            mediaRecorder8?.release()
            mediaRecorder8 = MediaRecorder()
            try {
                mediaRecorder8?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder8?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder8?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording8.m4a.
                mediaRecorder8?.setOutputFile(getOutputFile8())
                mediaRecorder8?.prepare()
                mediaRecorder8?.start()
                isRecording8= true
            } catch (e: Exception) {
                mediaRecorder8?.release()
                isRecording8 = false
                button8.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button8.setOnClickListener {
            if (isRecording8) {
                button8.setImageResource(R.drawable.btn2verde)
                mediaRecorder8?.apply {
                    stop()
                    release()
                    isRecording8 = false
                    previousStateRecord8 = true

                }

            } else {
                // A long press touches only mediaRecorder8, so a loop already playing on this pad
                // keeps running while a new take records.
                if(previousStateRecord8){
                    if (isPlaying8) {
                        button8.setImageResource(R.drawable.btn2verde)
                        mediaPlayer8?.stop()
                        mediaPlayer8?.release()
                        isPlaying8 = false
                    } else {
                        button8.setImageResource(R.drawable.btn2azul)
                        mediaPlayer8 = MediaPlayer()
                        mediaPlayer8?.setDataSource(getOutputFile8())
                        mediaPlayer8?.prepare()
                        mediaPlayer8?.isLooping = true // Activar el looping
                        mediaPlayer8?.start()
                        isPlaying8 = true
                    }
                }
                else{

                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // Pad 9 follows the same toggle: a tap while isPlaying9 is true stops and releases, and
        // any other tap after a stopped take starts a fresh loop.
        button9.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 9 se ejecuta el codigo dentro del bloque

            button9.setImageResource(R.drawable.btn2rojo)
            mediaRecorder9?.release()
            mediaRecorder9= MediaRecorder()
            try {
                mediaRecorder9?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder9?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder9?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording9.m4a.
                mediaRecorder9?.setOutputFile(getOutputFile9())
                mediaRecorder9?.prepare()
                mediaRecorder9?.start()
                isRecording9= true
            } catch (e: Exception) {
                mediaRecorder9?.release()
                isRecording9 = false
                button9.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button9.setOnClickListener {
            if (isRecording9) {
                button9.setImageResource(R.drawable.btn2verde)
                mediaRecorder9?.apply {
                    stop()
                    release()
                    isRecording9 = false
                    previousStateRecord9 = true

                }

            } else {
                if(previousStateRecord9){
                    if (isPlaying9) {
                        button9.setImageResource(R.drawable.btn2verde)
                        mediaPlayer9?.stop()
                        mediaPlayer9?.release()
                        isPlaying9 = false
                    } else {
                        button9.setImageResource(R.drawable.btn2azul)
                        // A new player is built for each start, because the previous one was
                        // released when its loop was stopped.
                        mediaPlayer9 = MediaPlayer()
                        mediaPlayer9?.setDataSource(getOutputFile9())
                        mediaPlayer9?.prepare()
                        mediaPlayer9?.isLooping = true // Activar el looping
                        mediaPlayer9?.start()
                        isPlaying9= true
                    }
                }
                else{

                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // On pad 10, stopping a take does not touch isPlaying10. The stop branch and the loop
        // toggle are kept apart by the isRecording10 check.
        button10.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 10 se ejecuta el codigo dentro del bloque

            button10.setImageResource(R.drawable.btn2rojo)
            mediaRecorder10?.release()
            mediaRecorder10= MediaRecorder()
            try {
                mediaRecorder10?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder10?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder10?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording10.m4a.
                mediaRecorder10?.setOutputFile(getOutputFile10())
                mediaRecorder10?.prepare()
                mediaRecorder10?.start()
                isRecording10= true
            } catch (e: Exception) {
                mediaRecorder10?.release()
                isRecording10 = false
                button10.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button10.setOnClickListener {
            if (isRecording10) {
                button10.setImageResource(R.drawable.btn2verde)
                mediaRecorder10?.apply {
                    stop()
                    release()
                    isRecording10 = false
                    previousStateRecord10 = true

                }

            } else {
                if(previousStateRecord10){
                    if (isPlaying10) {
                        button10.setImageResource(R.drawable.btn2verde)
                        mediaPlayer10?.stop()
                        mediaPlayer10?.release()
                        isPlaying10 = false
                    } else {
                        button10.setImageResource(R.drawable.btn2azul)
                        mediaPlayer10= MediaPlayer()
                        mediaPlayer10?.setDataSource(getOutputFile10())
                        mediaPlayer10?.prepare()
                        mediaPlayer10?.isLooping = true // Activar el looping
                        mediaPlayer10?.start()
                        isPlaying10= true
                    }
                }
                else{

                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // Pad 11 is wired the same way, with its own recorder, player and flags.
        button11.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 11 se ejecuta el codigo dentro del bloque

            button11.setImageResource(R.drawable.btn2rojo)
            mediaRecorder11?.release()
            mediaRecorder11= MediaRecorder()
            try {
                mediaRecorder11?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder11?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder11?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording11.m4a.
                mediaRecorder11?.setOutputFile(getOutputFile11())
                mediaRecorder11?.prepare()
                mediaRecorder11?.start()
                isRecording11= true
            } catch (e: Exception) {
                mediaRecorder11?.release()
                isRecording11 = false
                button11.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button11.setOnClickListener {
            if (isRecording11) {
                button11.setImageResource(R.drawable.btn2verde)
                mediaRecorder11?.apply {
                    stop()
                    release()
                    isRecording11 = false
                    previousStateRecord11 = true

                }

            } else {
                if(previousStateRecord11){
                    if (isPlaying11) {
                        button11.setImageResource(R.drawable.btn2verde)
                        mediaPlayer11?.stop()
                        mediaPlayer11?.release()
                        isPlaying11 = false
                    } else {
                        button11.setImageResource(R.drawable.btn2azul)
                        mediaPlayer11= MediaPlayer()
                        mediaPlayer11?.setDataSource(getOutputFile11())
                        mediaPlayer11?.prepare()
                        mediaPlayer11?.isLooping = true // Activar el looping
                        mediaPlayer11?.start()
                        isPlaying11= true
                    }
                }
                else{

                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // Pad 12 is the last loop pad and follows the same pattern as pads 7 to 11.
        button12.setOnLongClickListener { // esto quiere decir que si se hace un click largo en el boton 12 se ejecuta el codigo dentro del bloque

            button12.setImageResource(R.drawable.btn2rojo)
            mediaRecorder12?.release()
            mediaRecorder12= MediaRecorder()
            try {
                mediaRecorder12?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder12?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder12?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The path ends in recording12.m4a.
                mediaRecorder12?.setOutputFile(getOutputFile12())
                mediaRecorder12?.prepare()
                mediaRecorder12?.start()
                isRecording12= true
            } catch (e: Exception) {
                mediaRecorder12?.release()
                isRecording12 = false
                button12.setImageResource(R.drawable.btn2verde)
                Log.e(TAG, "Error al iniciar la grabación", e)
            }

            true // esto es para indicar que el evento fue manejado y no se propague a otros listeners
        }
        button12.setOnClickListener {
            if (isRecording12) {
                button12.setImageResource(R.drawable.btn2verde)
                mediaRecorder12?.apply {
                    stop()
                    release()
                    isRecording12 = false
                    previousStateRecord12 = true

                }

            } else {
                if(previousStateRecord12){
                    if (isPlaying12) {
                        button12.setImageResource(R.drawable.btn2verde)
                        mediaPlayer12?.stop()
                        mediaPlayer12?.release()
                        isPlaying12 = false
                    } else {
                        button12.setImageResource(R.drawable.btn2azul)
                        mediaPlayer12= MediaPlayer()
                        mediaPlayer12?.setDataSource(getOutputFile12())
                        mediaPlayer12?.prepare()
                        mediaPlayer12?.isLooping = true // Activar el looping
                        mediaPlayer12?.start()
                        isPlaying12= true
                    }
                }
                else{

                    Toast.makeText(this, "No hay grabación", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    /**
     * Leaving the screen releases every recorder and player, so no take keeps the microphone and
     * no loop keeps playing. Releasing one that is already released does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips pads whose recorder was never built, for example a pad that was
        // never long-pressed.
        listOf(mediaRecorder, mediaRecorder2, mediaRecorder3, mediaRecorder4, mediaRecorder5,
                mediaRecorder6, mediaRecorder7, mediaRecorder8, mediaRecorder9, mediaRecorder10,
                mediaRecorder11, mediaRecorder12).forEach { it?.release() }
        // Players of loop pads that are still running are stopped by this release, because no stop
        // call comes first.
        listOf(mediaPlayer, mediaPlayer2, mediaPlayer3, mediaPlayer4, mediaPlayer5, mediaPlayer6,
                mediaPlayer7, mediaPlayer8, mediaPlayer9, mediaPlayer10, mediaPlayer11,
                mediaPlayer12).forEach { it?.release() }
    }

    /**
     * Returns the absolute path of pad 1's file in getExternalFilesDir(null) and creates an empty
     * file there the first time. An IOException is only logged and the path is returned anyway, so
     * the caller always gets a string. Both the recorder and the player call it, which is how a
     * tap finds the take that a long press recorded.
     */
    private fun getOutputFile(): String {
        val outputFile = File(getExternalFilesDir(null), "recording.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Same as getOutputFile, but for pad 2 and recording2.m4a.
     */
    private fun getOutputFile2(): String {
        val outputFile = File(getExternalFilesDir(null), "recording2.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 3's path, built the same way with recording3.m4a.
     */
    private fun getOutputFile3(): String {
        val outputFile = File(getExternalFilesDir(null), "recording3.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 4's path, with recording4.m4a.
     */
    private fun getOutputFile4(): String {
        val outputFile = File(getExternalFilesDir(null), "recording4.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 5's path, with recording5.m4a.
     */
    private fun getOutputFile5(): String {
        val outputFile = File(getExternalFilesDir(null), "recording5.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 6's path, with recording6.m4a, the last one-shot pad.
     */
    private fun getOutputFile6(): String {
        val outputFile = File(getExternalFilesDir(null), "recording6.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 7's path, with recording7.m4a. The looping player reads the same file the recorder
     * writes.
     */
    private fun getOutputFile7(): String {
        val outputFile = File(getExternalFilesDir(null), "recording7.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 8's path, with recording8.m4a.
     */
    private fun getOutputFile8(): String {
        val outputFile = File(getExternalFilesDir(null), "recording8.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 9's path, with recording9.m4a.
     */
    private fun getOutputFile9(): String {
        val outputFile = File(getExternalFilesDir(null), "recording9.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 10's path, with recording10.m4a.
     */
    private fun getOutputFile10(): String {
        val outputFile = File(getExternalFilesDir(null), "recording10.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 11's path, with recording11.m4a.
     */
    private fun getOutputFile11(): String {
        val outputFile = File(getExternalFilesDir(null), "recording11.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }
    /**
     * Pad 12's path, with recording12.m4a.
     */
    private fun getOutputFile12(): String {
        val outputFile = File(getExternalFilesDir(null), "recording12.m4a")
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
        } catch (e: IOException) {
            Log.e("Error", "Error al crear el archivo de salida para grabación", e)
        }
        return outputFile.absolutePath
    }

    /**
     * Handles nav_item_1 when it arrives as an options item. It starts Menu2 without
     * FLAG_ACTIVITY_CLEAR_TOP and without the interstitial, which differs from the drawer
     * listener. Every other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_item_1 -> {
                startActivity(Intent(this, Menu2::class.java))

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
    /**
     * Asks only when access is not yet granted, so a user who has already granted it sees no
     * prompt. REQUEST_MICROPHONE ties the answer to onRequestPermissionsResult.
     */
    private fun checkPermission() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_MICROPHONE)
        }

    }
    // Variable para identificar el código de solicitud
    private val REQUEST_MICROPHONE = 101

    /**
     * Only the REQUEST_MICROPHONE code is matched, and only grantResults[0] is read, because the
     * request asks for a single permission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode){
            REQUEST_MICROPHONE ->{
                // An empty grantResults, which the platform delivers when the request is
                // interrupted, falls through the same way a refusal does.
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) { }
        }
        }

    }
}
