/*
 * Shows one station. The title comes from the "nombre" extra, and a WebView with JavaScript on
 * loads the "ruta" extra, so the caller must put both into the Intent.
 */
package com.sytalix.musicaelectro

import android.os.Bundle
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_radio_est.*

class Activity_radio_est : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_est)

        //Nombre de la estación como título de la pantalla
        title = intent.getStringExtra("nombre")

        //Reproduce la estación cargando su reproductor web dentro de la app
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // Without a "ruta" extra the !! throws in onCreate; a missing "nombre" only leaves the
        // title empty.
        webView.loadUrl(intent.getStringExtra("ruta")!!)
    }
}
