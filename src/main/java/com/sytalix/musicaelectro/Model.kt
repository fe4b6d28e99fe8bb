package com.sytalix.musicaelectro

/**
 * One web radio station of the list: its name, description, web player page and icon.
 */
class Model(val title: String, val description: String, val ruta: String, val image: Int)
