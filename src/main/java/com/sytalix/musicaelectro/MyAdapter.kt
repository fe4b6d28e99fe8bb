/*
 * Fills a row of the layout given as resource from each Model, so that layout must hold views with
 * the ids image, title and description; ArrayAdapter keeps the list and asks getView for rows.
 */
package com.sytalix.musicaelectro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

//Adaptador que muestra icono, nombre y descripción de cada estación
class MyAdapter(context: Context, private val resource: Int, list: List<Model>) :
    ArrayAdapter<Model>(context, resource, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is passed and inflates one otherwise; all three views are
        // set every time, so a reused row keeps nothing from its last station.
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val model = getItem(position)!!
        view.findViewById<ImageView>(R.id.image).setImageResource(model.image)
        view.findViewById<TextView>(R.id.title).text = model.title
        view.findViewById<TextView>(R.id.description).text = model.description
        return view
    }
}
