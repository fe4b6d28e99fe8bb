/*
 * Runs with native graphics on a 411x1200 dp screen, so the decor view is laid out and drawn with
 * real pixels, and the bitmap takes the size the decor view got during setup().
 */
package com.sytalix.musicaelectro

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/** Starts the app as its launcher does, prints the rows of the list and saves the screen as target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = activity.listView.adapter
        for (i in 0 until adapter.count) {
            val model = adapter.getItem(i) as Model
            println("${model.title} — ${model.description}")
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory and the target folder must exist or
        // FileOutputStream throws; use closes the stream even on failure, and PNG ignores the
        // quality of 100.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
