/*
 * Shows the string array city_picker_cities in a plain list once the view is set up in
 * onLazyInitView. setOnPicker has to be called before a tap for the choice to reach the caller.
 */
package com.belvevia.formaintenance.activity.common

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar

/**
 * Lists the cities; the one tapped goes to the picker callback and the screen closes.
 */
class CityPickerFragment : ReplaceFragmentV4() {

    /**
     * Null until setOnPicker is called; a tap then only closes the screen.
     */
    private var onPicker: ((String?) -> Unit)? = null

    fun setOnPicker(block: (String?) -> Unit) {
        onPicker = block
    }

    override fun initRootView(): Any? = R.layout.frag_city_picker

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        findViewById<CenterToolBar>(R.id.toolBar).setTitle("选择城市")
        // Leaving by the back arrow pops without calling onPicker, so a cancel gives the caller no
        // callback at all.
        findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
        val cities = resources.getStringArray(R.array.city_picker_cities)
        val lvCity = findViewById<ListView>(R.id.lvCity)
        lvCity.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, cities)
        lvCity.setOnItemClickListener { _, _, position, _ ->
            onPicker?.invoke(cities[position])
            pop()
        }
    }
}
