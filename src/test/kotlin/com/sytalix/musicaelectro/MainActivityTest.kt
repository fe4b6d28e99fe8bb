/*
 * Robolectric tests of the station list and the player screen. start() builds MainActivity,
 * optionally with its own station JSON, and the tests then click its list and buttons and check
 * the rows, the visibility of views, the Intents started, the animations and the ad callback logs.
 * The ad stubs post their load to the main looper, so ad tests must idle it.
 */
package com.sytalix.musicaelectro

import android.content.Intent
import android.graphics.Matrix
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_radio_est.*
import org.json.JSONArray
import org.json.JSONException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * body is set on the activity before setup() runs onCreate, start and resume, so the replaced
     * JSON is in place when the screen is first built; with null the activity keeps its own body.
     */
    private fun start(body: String? = null): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        body?.let { controller.get().body = it }
        return controller.setup().get()
    }

    @Test
    fun listShowsEveryStationInOrderWithItsIcon() {
        val a = start()
        // Order and icons are read from the activity's own body, so each row is checked against
        // the JSON entry at the same index, with the icon matched to img by its drawable entry
        // name.
        val stations = JSONArray(a.body)
        val adapter = a.listView.adapter
        assertEquals(16, adapter.count)
        for (i in 0 until stations.length()) {
            val model = adapter.getItem(i) as Model
            assertEquals(stations.getJSONObject(i).getString("nombre"), model.title)
            assertEquals(stations.getJSONObject(i).getString("img"), a.resources.getResourceEntryName(model.image))
        }
        // With no view to recycle, the adapter must build row 1 itself, so this checks its binding
        // alone.
        val row = adapter.getView(1, null, a.listView)
        assertEquals("RADIO FG", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("DJ Radio", row.findViewById<TextView>(R.id.description).text.toString())
        assertEquals(R.drawable.fg, shadowOf(row.findViewById<ImageView>(R.id.image).drawable).createdFromResId)
        assertEquals(View.INVISIBLE, a.textView.visibility)
        assertEquals(View.INVISIBLE, a.btn_reload.visibility)
    }

    @Test
    fun emptyBodyKeepsMessageAndReloadShown() {
        val a = start("[]")
        assertEquals(0, a.listView.adapter.count)
        assertEquals(View.VISIBLE, a.textView.visibility)
        assertEquals(View.VISIBLE, a.btn_reload.visibility)
    }

    @Test
    fun tapOnRowOpensPlayerWithItsRutaAndNombre() {
        val a = start()
        a.listView.performItemClick(null, 1, 1)
        val started = shadowOf(a).nextStartedActivity
        assertEquals(Activity_radio_est::class.java.name, started.component!!.className)
        assertEquals("https://tunein.com/popout/player/s17695/", started.getStringExtra("ruta"))
        assertEquals("RADIO FG", started.getStringExtra("nombre"))
    }

    @Test
    fun playerScreenShowsNameAndLoadsRuta() {
        val intent = Intent().putExtra("ruta", "http://tunein.com/popout/player/s159198")
            .putExtra("nombre", "Clubbing Station Europe")
        // The player is built alone from a hand-made Intent, so no list is needed; ruta must be
        // set because the screen reads it with a non-null assertion.
        val player = Robolectric.buildActivity(Activity_radio_est::class.java, intent).setup().get()
        assertEquals("Clubbing Station Europe", player.title)
        assertTrue(player.webView.settings.javaScriptEnabled)
        assertEquals("http://tunein.com/popout/player/s159198", shadowOf(player.webView).lastLoadedUrl)
    }

    @Test
    fun eachTapShowsALoadedAdThroughItsCallback() {
        val a = start()
        repeat(2) {
            a.listView.performItemClick(null, 0, 0)
            // Runs the onAdLoaded that the stub InterstitialAd posted to the main looper before
            // the next tap; with two taps, two shows and two dismissals must be logged.
            ShadowLooper.idleMainLooper()
        }
        val logs = ShadowLog.getLogsForTag("MainActivit").map { it.msg }
        assertEquals(2, logs.count { it == "Ad showed fullscreen content." })
        assertEquals(2, logs.count { it == "Ad was dismissed." })
    }

    /** Y offset of a translate animation at its start, on a 10-pixel view. */
    private fun startY(animation: Animation): Float {
        val t = Transformation()
        val values = FloatArray(9)
        // Width, height and parent sizes are all 10, so an offset relative to the view of 1 gives
        // 10 pixels; at time 0 an animation with no start time takes 0 as its start and yields its
        // first frame.
        animation.initialize(10, 10, 10, 10)
        animation.getTransformation(0, t)
        t.matrix.getValues(values)
        return values[Matrix.MTRANS_Y]
    }

    @Test
    fun menuButtonTogglesTheOtherButtonsWithAnimations() {
        val a = start()
        val others = listOf(a.btn2, a.btn3, a.btn4)
        a.btn1.performClick()
        assertTrue(others.all { it.visibility == View.VISIBLE })
        // Opening animations start the buttons 10 lower on this 10-pixel view, and closing ones
        // start where the buttons stand.
        assertTrue(others.all { startY(it.animation) == 10f })
        assertEquals(4, (others + a.btn1).map { it.top }.distinct().size)
        val open = a.btn1.animation
        assertTrue(open is RotateAnimation)
        a.btn1.performClick()
        assertTrue(others.all { it.visibility == View.INVISIBLE })
        assertTrue(others.all { startY(it.animation) == 0f })
        assertNotSame(open, a.btn1.animation)
        a.btn1.performClick()
        assertTrue(others.all { it.visibility == View.VISIBLE })
        // The reopening click gets the very RotateAnimation of the first click, while closing used
        // another, so the opening rotation is one kept instance.
        assertSame(open, a.btn1.animation)
    }

    @Test
    fun rateAndMoreAppsOpenTheirStorePages() {
        val a = start()
        for ((button, page) in listOf(a.btn2 to "market://details?id=com.sytalix.musicaelectro",
                a.btn4 to "https://play.google.com/store/apps/developer?id=Example+Studio&hl=es&gl=US")) {
            button.performClick()
            val started = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(page, started.dataString)
        }
    }

    @Test
    fun shareOffersTheStoreLinkInAChooser() {
        val a = start()
        a.btn3.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(a.getString(R.string.send_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The chooser wraps the ACTION_SEND Intent in EXTRA_INTENT; the text only has to begin
        // with the store link.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://play.google.com/store/apps/details?id=com.sytalix.musicaelectro"))
    }

    @Test
    fun reloadHidesMessageAndLoadsTheStationsAgain() {
        val a = start("[]")
        // arrayEst is replaced after creation, so reload must build its rows from arrayEst and not
        // from body, which is still [].
        a.arrayEst = JSONArray("""[{"nombre":"EDM Radio","desc":"d","ruta":"https://r/","img":"edm"}]""")
        a.btn_reload.performClick()
        assertEquals(View.INVISIBLE, a.textView.visibility)
        assertEquals(View.INVISIBLE, a.btn_reload.visibility)
        assertEquals("EDM Radio", (a.listView.adapter.getItem(0) as Model).title)
    }

    @Test
    fun mostrarGivesUnknownIconTheRadioOneAndStopsAtAMissingKey() {
        val a = start("[]")
        val list = mutableListOf<Model>()
        // fail throws AssertionError, not JSONException, so it escapes the catch if mostrar
        // returns normally.
        try {
            a.mostrar(JSONArray("""[{"nombre":"A","desc":"d","ruta":"r","img":"nueva"},{"nombre":"B","desc":"d","ruta":"r"},
                {"nombre":"C","desc":"d","ruta":"r","img":"fg"}]"""), list, a.listView)
            fail("a missing img must throw")
        } catch (expected: JSONException) {
        }
        // A gets the radio icon for its unknown img and is added; reading B's missing img throws,
        // so C is never reached and the list holds one item.
        assertEquals(listOf("A"), list.map { it.title })
        assertEquals(R.drawable.radio, list[0].image)
    }
}
