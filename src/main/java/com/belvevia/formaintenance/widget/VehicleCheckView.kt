/*
 * Vehicle-type picker with three TextView options (Sedan, SUV, MPV) whose selected state holds the
 * choice, mapped to the codes "1", "2" and "3". updateSelets writes state from codes,
 * getVehicleSelecteds reads codes back, and getVehicleSelectedsDesc joins them with commas. Taps
 * toggle an option but refuse to clear the last selected one. Only the constructor taking attrs
 * inflates the layout and attaches listeners. The one-argument constructor does neither.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.jallalor.framework.showToast

class VehicleCheckView : FrameLayout {

    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        initView()
        setListener()
    }

    private fun initView() {
        View.inflate(context, R.layout.qd_view_vehicle_check, this)
        // Sedan starts selected, so the at-least-one rule holds from the start.
        findViewById<TextView>(R.id.tvSedan)?.isSelected = true
        findViewById<TextView>(R.id.tvSUV)?.isSelected = false
        findViewById<TextView>(R.id.tvMPV)?.isSelected = false
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tvSedan)?.setOnClickListener {
            // Tapping the only selected option shows a toast ("select at least one vehicle type")
            // and changes nothing. Any other tap toggles it.
            if (it.isSelected && !findViewById<TextView>(R.id.tvSUV).isSelected
                    && !findViewById<TextView>(R.id.tvMPV).isSelected) {
                showToast("至少要选择一种车型")
                return@setOnClickListener
            } else {
                it.isSelected = !it.isSelected
            }
        }
        findViewById<TextView>(R.id.tvSUV)?.setOnClickListener {
            if (it.isSelected && !findViewById<TextView>(R.id.tvSedan).isSelected
                    && !findViewById<TextView>(R.id.tvMPV).isSelected) {
                showToast("至少要选择一种车型")
                return@setOnClickListener
            } else {
                it.isSelected = !it.isSelected
            }
        }
        findViewById<TextView>(R.id.tvMPV)?.setOnClickListener {
            if (it.isSelected && !findViewById<TextView>(R.id.tvSedan).isSelected
                    && !findViewById<TextView>(R.id.tvSUV).isSelected) {
                showToast("至少要选择一种车型")
                return@setOnClickListener
            } else {
                it.isSelected = !it.isSelected
            }
        }
    }

    fun updateSelets(list: List<String>) {
        // Clearing first leaves codes absent from the list deselected. An empty list or only
        // unknown codes leaves nothing selected, since the tap rule is not applied here.
        findViewById<TextView>(R.id.tvSedan).isSelected = false
        findViewById<TextView>(R.id.tvSUV).isSelected = false
        findViewById<TextView>(R.id.tvMPV).isSelected = false

        for (item in list) {
                    when(item) {
                        "1" -> {
                            findViewById<TextView>(R.id.tvSedan).isSelected = true
                        }
                        "2" -> {
                            findViewById<TextView>(R.id.tvSUV).isSelected = true
                        }
                        "3" -> {
                            findViewById<TextView>(R.id.tvMPV).isSelected = true
                        }
                        else ->{

                        }
                    }

        }
    }

    /**
     * Codes always come out in Sedan, SUV, MPV order, whatever order updateSelets received.
     */
    fun getVehicleSelecteds(): List<String> {
        val selectedList = ArrayList<String>()
        if (findViewById<TextView>(R.id.tvSedan).isSelected) {
            selectedList.add("1")
        }
        if (findViewById<TextView>(R.id.tvSUV).isSelected) {
            selectedList.add("2")
        }
        if (findViewById<TextView>(R.id.tvMPV).isSelected) {
            selectedList.add("3")
        }
        return selectedList
    }

    fun getVehicleSelectedsDesc(): String {
        var s = ""
        for (item in getVehicleSelecteds()) {
            // With Sedan and MPV selected this builds ",1,3", then the leading comma is dropped to
            // give "1,3". No selection returns "".
            s += "," + item
        }
        if (s.startsWith(",")) {
            s = s.substring(1, s.length)
        }
        return s
    }
}
