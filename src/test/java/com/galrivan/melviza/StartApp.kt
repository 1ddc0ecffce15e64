/*
 * Drives the app under Robolectric one screen at a time. It starts an activity from an intent,
 * lets a second of main-looper time pass, names the screen, saves a PNG of it, and then follows
 * whatever activity that screen asked to start. The loop ends when a screen starts nothing, or
 * after the eighth screen.
 */
package com.galrivan.melviza

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.data.StandIn
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (README): Robolectric is the phone. Starts the stand-ins, launches the manifest's LAUNCHER
 * activity, lets each screen's delays pass, prints every screen it reaches and writes a PNG of it to
 * target/screenshots/. Not part of the test run: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        StandIn.start()
        HearingAidDevices.install(AppHost.app)
        AppHost.bindServices()
        // The screenshot.dir system property overrides the folder; mkdirs creates it if needed.
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        var intent = AppHost.launcherIntent()
        for (n in 1..8) {
            val activity = AppHost.start<Activity>(intent)
            // Delays posted for up to one second run here; longer ones stay pending when the
            // screen is shot.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val name = screenName(activity)
            // For example, screen 3 named "MainActivity-search_connect" is written as
            // "03-MainActivity-search_connect.png".
            val file = File(dir, "%02d-%s.png".format(n, name))
            shoot(activity, file)
            println("Screen $n: $name -> $file")
            intent = AppHost.nextStarted() ?: break
        }
    }

    private fun screenName(activity: Activity): String {
        val host = (activity as? AppCompatActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
        val destination = (host as? NavHostFragment)?.navController?.currentDestination
        // Activities without a NavHostFragment under nav_host_fragment are named by their class
        // alone.
        return activity.javaClass.simpleName + (destination?.let { "-" + activity.resources.getResourceEntryName(it.id) } ?: "")
    }

    private fun shoot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode makes draw render real pixels into the bitmap, sized to the
        // laid-out decor view.
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
