/*
 * Boots the launcher activity the way Android would and writes a PNG of its screen. The package
 * manager supplies the launch intent, and its component names the class to build. Robolectric's
 * setup and visible then bring that activity to a laid-out, drawn window.
 */
package com.nortebex.tictactoex

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would, under Robolectric: launches the activity that the launcher
 * intent names (MainActivity) and saves a picture of its screen as target/screen.png. It is no
 * test: the README's start command runs it, and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Null here would mean no launcher activity is declared; the !! makes that fail at once.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
        // visible attaches the window, which gives the decor view the size that picture draws at.
        val activity = Robolectric.buildActivity(launcher, intent).setup().visible().get()
        // Runs the main looper's queued work, such as pending composition and layout, before the
        // capture.
        shadowOf(Looper.getMainLooper()).idle()
        val file = File("target/screen.png").absoluteFile
        // The quality of 100 has no effect on PNG, which is lossless.
        file.outputStream().use { picture(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${launcher.simpleName} saved to $file")
    }
}
