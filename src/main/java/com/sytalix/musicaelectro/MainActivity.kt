/*
 * Shows a list of web radio stations parsed from a JSON string held in the activity. It opens the
 * player screen for a tapped station and runs a floating button menu for sharing, rating and a
 * developer page. onCreate parses body into arrayEst and binds the list view, then getElements
 * hands both to mostrar, which turns each JSON entry into a Model row with a drawable and installs
 * MyAdapter. Tapping a row starts an interstitial ad load and then starts Activity_radio_est; the
 * ad appears from this activity once it finishes loading. The clicked flag is shared by
 * onAddButtonClicked and its two helpers to toggle the menu.
 */
package com.sytalix.musicaelectro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import kotlinx.android.synthetic.main.activity_main.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    lateinit var listView: ListView
    /**
     * Rows shown by the list view. mostrar appends into this same list and returns it, so the item
     * click handler can index it by list position.
     */
    var list = mutableListOf<Model>()

    /**
     * Menu state, false while btn2 to btn4 are hidden. onAddButtonClicked passes it to the helpers
     * before flipping it, so they see the state from before the tap.
     */
    private var clicked = false

    /**
     * Loaded lazily on first use, which comes from a button click after onCreate, so the activity
     * context and resources exist when AnimationUtils reads them.
     */
    private val rotateOpen: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_open_anim) }
    private val rotateClose: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_close_anim) }
    private val fromBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.from_boton_anim) }
    private val toBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.to_boton_anim) }

    private val url = "https://radio-directory.example/estaciones/php/consultasBasicas.php"
    /**
     * Scratch fields that mostrar overwrites for each entry; after a full pass they hold the last
     * entry's values.
     */
    var nombre = ""
    var descripcion = ""
    var ruta = ""
    var img = ""

    /**
     * Station data as a JSON array of objects with id, nombre, desc, ruta and img keys; the
     * escaped slashes decode to plain slashes when parsed.
     */
    var body = "[{\"id\":\"1\",\"nombre\":\"Clubbing Station Europe\",\"desc\":\"And the world is dancing...\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s159198\",\"img\":\"clubbing\"},{\"id\":\"2\",\"nombre\":\"RADIO FG\",\"desc\":\"DJ Radio\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s17695\\/\",\"img\":\"fg\"},{\"id\":\"3\",\"nombre\":\"Ibiza Sonica Radio\",\"desc\":\"Cultura de radio\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s78109\\/\",\"img\":\"sonica\"},{\"id\":\"4\",\"nombre\":\"Cool Music Radio\",\"desc\":\"Vocal Lounge\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s137595\\/\",\"img\":\"cool\"},{\"id\":\"5\",\"nombre\":\"PulsRadio Dance\",\"desc\":\"La dance et la trance non stop\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s112047\\/\",\"img\":\"plusradio\"},{\"id\":\"6\",\"nombre\":\"FFH Eurodance\",\"desc\":\"FFH Eurodance: Dieser Beat geht direkt ins Blut!\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s84487\\/\",\"img\":\"ffh\"},{\"id\":\"7\",\"nombre\":\"Kiss FM Ukraine\",\"desc\":\"Best Dance Radiostation\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s104870\\/\",\"img\":\"kissfm\"},{\"id\":\"8\",\"nombre\":\"EDM Radio\",\"desc\":\"The Best of Trance & Progressive\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s165623\\/\",\"img\":\"edm\"},{\"id\":\"9\",\"nombre\":\"DNBRadio\",\"desc\":\"Your daily dose of all flavors of drum and bass music.\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s54452\\/\",\"img\":\"dnb\"},{\"id\":\"10\",\"nombre\":\"Hotmixradio Lounge\",\"desc\":\"La playlist Cool & Relax\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s105880\\/\",\"img\":\"hotmix\"},{\"id\":\"11\",\"nombre\":\"SomaFM: The Trip\",\"desc\":\"Progressive house \\/ trance. Tip top tunes.\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s53127\\/\",\"img\":\"thetrip\"},{\"id\":\"12\",\"nombre\":\"bigFM Urban Club Beats\",\"desc\":\"Die biggsten Beats\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s263400\\/\",\"img\":\"bigfm\"},{\"id\":\"13\",\"nombre\":\"SomaFM: Beat Blender\",\"desc\":\"A late night blend of deep-house and downtempo chill.\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s2588\\/\",\"img\":\"somafm\"},{\"id\":\"14\",\"nombre\":\"ADR.FM - Electronic Dance Experience (EDE)\",\"desc\":\"South Florida's Choice for Dance\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s232826\\/\",\"img\":\"adr\"},{\"id\":\"15\",\"nombre\":\"Hitparty\",\"desc\":\"Que Du Hit !\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s110717\\/\",\"img\":\"hts\"},{\"id\":\"16\",\"nombre\":\"BREAKBEATZONE RADIO STATION\",\"desc\":\"Welcome to the BBZ RS!\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s192913\",\"img\":\"bbz\"}]"
    /**
     * Parsed from body at the top of onCreate and must be set before getElements reads it.
     */
    lateinit var arrayEst: JSONArray

    //Definir la variable del ad interstitial
    private var mInterstitialAd: InterstitialAd? = null
    private var TAG: String = "MainActivit"
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so arrayEst is ready for getElements below; a malformed body would make the
        // JSONArray constructor throw here.
        arrayEst = JSONArray(body)
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must be bound before getElements, which passes listView to mostrar to set its adapter.
        listView = findViewById(R.id.listView)

        //Ejecucion del primer botón flotante
        btn1.setOnClickListener {
            onAddButtonClicked()
        }

        //Ejecucion del botón flotante para compartir
        btn3.setOnClickListener {
            // ACTION_SEND with text/plain carries the store link as EXTRA_TEXT, and createChooser
            // lets the user pick the sharing app under the send_to title.
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.sytalix.musicaelectro&hl=es&gl=US"
                )
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.send_to))
            startActivity(shareIntent)
        }

        //Ejecucion del botón flotante para la pagina de la Empresa
        btn4.setOnClickListener {
            val browserIntent: Intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio&hl=es&gl=US")
            )
            startActivity(browserIntent)
        }

        //Funcion para calificar desde el Play Store
        btn2.setOnClickListener {
            // The market scheme targets the app's store listing by package name rather than a web
            // page.
            val browserIntent: Intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.sytalix.musicaelectro")
            )
            startActivity(browserIntent)
        }

        // Recargar la lista de Radios Web
        btn_reload.setOnClickListener {
            // Hides the empty-state text and reload button before rebuilding. mostrar appends to
            // the existing list, so new rows go after any already present.
            btn_reload.visibility = View.INVISIBLE
            textView.visibility = View.INVISIBLE
            getElements()
        }

       //Inicialización de los anuncios
        MobileAds.initialize(this)

        getElements()

        //Confirmar si hay elementos para mostrar
        if (list.size != 0) {
            textView.setVisibility(View.INVISIBLE)
            btn_reload.setVisibility(View.INVISIBLE)
        }

        //Muestra el elemento seleccionado
        listView.setOnItemClickListener { adapterView, view, position, id ->
            for (i in list.indices) {
                if (position == i) {
                    // The ad load is asynchronous, so Activity_radio_est starts right after this
                    // call and the ad is shown later, when loading completes.
                    loadInterstitial()
                    var intent = Intent(this@MainActivity, Activity_radio_est::class.java)
                    intent.putExtra("ruta", list[i].ruta)
                    intent.putExtra("nombre", list[i].title)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Fills list from arrayEst via mostrar and stores the returned list, which is the same object
     * that was passed in.
     */
    private fun getElements() {
        val jsonObject = JSONObject().apply {
            put("id", "12")
        }
        Log.d("json object ID", jsonObject.toString())
        list = mostrar(arrayEst, list, listView)
    }

    /**
     * The helpers get the state from before the tap. Starting from false, the first tap shows btn2
     * to btn4 and plays fromBottom with rotateOpen. clicked then becomes true, so the next tap
     * hides them with toBottom and rotateClose.
     */
    private fun onAddButtonClicked() {
        setVisibility(clicked)
        setAnimation(clicked)
        clicked = !clicked
    }

    private fun setAnimation(clicked: Boolean) {
        if (!clicked) {
            btn2.startAnimation(fromBottom)
            btn3.startAnimation(fromBottom)
            btn4.startAnimation(fromBottom)
            btn1.startAnimation(rotateOpen)
        } else {
            btn2.startAnimation(toBottom)
            btn3.startAnimation(toBottom)
            btn4.startAnimation(toBottom)
            btn1.startAnimation(rotateClose)
        }
    }

    /**
     * Only visibility changes; with INVISIBLE the buttons keep their space in the layout.
     */
    private fun setVisibility(clicked: Boolean) {
        if (!clicked) {
            btn2.visibility = View.VISIBLE
            btn3.visibility = View.VISIBLE
            btn4.visibility = View.VISIBLE
        } else {
            btn2.visibility = View.INVISIBLE
            btn3.visibility = View.INVISIBLE
            btn4.visibility = View.INVISIBLE
        }
    }

    //Funcion para llamar al interstitial
    fun loadInterstitial() {
        // Each call builds a fresh request and loads a new ad rather than reusing mInterstitialAd.
        var adRequest = AdManagerAdRequest.Builder().build()
        InterstitialAd.load(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // On failure the error text is logged and shown in a short toast, and the
                    // field is cleared so no earlier ad is kept.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(TAG, adError.message)
                        Toast.makeText(this@MainActivity, adError.message, Toast.LENGTH_SHORT)
                                .show()
                        mInterstitialAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Log.d(TAG, "Ad was loaded.")
                        // Kept in the field so the callback setup and the show call below refer to
                        // the same ad.
                        mInterstitialAd = interstitialAd
                        // Set on the loaded ad, before it is shown, so its logs run for this ad.
                        mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad was dismissed.")
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                                Log.d(TAG, "Ad failed to show.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad showed fullscreen content.")
                                // Cleared once the ad is on screen so a shown ad is not referenced
                                // again; the next tap loads a new one.
                                mInterstitialAd = null
                            }
                        })

                        if (mInterstitialAd != null) {
                            Log.d("TAG", "The interstitial show")
                            // Shown from this activity as soon as it loads, without waiting for
                            // another user action.
                            mInterstitialAd?.show(this@MainActivity)
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.")
                        }
                    }
                })
    }

    //Funcion para mostrar los elementos a la vista
    @Throws(JSONException::class)
    fun mostrar(jsonArray: JSONArray, list: MutableList<Model>, listView: ListView): MutableList<Model>{

        // 0..length-1 is an empty range for an empty array, so no rows are added and the adapter
        // is still installed on the current list. getString throws JSONException when a key is
        // missing, which leaves earlier rows added but no adapter set.
        for (i in 0..jsonArray.length()-1){
            val jsonObject = jsonArray.getJSONObject(i)
            nombre=jsonObject.getString("nombre")
            descripcion=jsonObject.getString("desc")
            ruta=jsonObject.getString("ruta")
            img=jsonObject.getString("img")
            Log.d("nombre ruta", nombre)
            // Defaults to the generic radio drawable. The when maps each known img key, so "fg"
            // gives R.drawable.fg, while any unknown key falls to else and keeps the default.
            var imagen = R.drawable.radio
            when(img){
                "clubbing"->imagen=R.drawable.clubbing
                "hotmix"->imagen=R.drawable.hotmix
                "dnb"->imagen=R.drawable.dnb
                "bigfm"->imagen=R.drawable.bigfm
                "cool"->imagen=R.drawable.cool
                "ffh"->imagen=R.drawable.ffh
                "hts"->imagen=R.drawable.hts
                "kissfm"->imagen=R.drawable.kissfm
                "fg"->imagen=R.drawable.fg
                "plusradio"->imagen=R.drawable.plusradio
                "sonica"->imagen=R.drawable.sonica
                "bbz"->imagen=R.drawable.bbz
                "somafm"->imagen=R.drawable.somafm
                "thetrip"->imagen=R.drawable.thetrip
                "edm"->imagen=R.drawable.edm
                "adr"->imagen=R.drawable.adr
                else->imagen=R.drawable.radio
            }
            // Model is built from name, description, route and drawable id, in this order.
            list.add(Model(nombre, descripcion, ruta, imagen))

        }
        // Each call installs a new MyAdapter over the same list with R.layout.row as the row
        // layout, replacing any previous adapter.
        val myListAdapter = MyAdapter(this, R.layout.row, list)
        listView.adapter = myListAdapter

        return list
    }
}
