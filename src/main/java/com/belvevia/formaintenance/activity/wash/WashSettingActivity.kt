/*
 * Loads the current prices into three fields keyed by vehicle-type code and saves them back
 * through the repository. onLazyInitView sets up the toolbar and input filters, then starts the
 * load. The save menu item calls save, which reads every field and sends the prices only when none
 * is empty.
 */
package com.belvevia.formaintenance.activity.wash

import android.os.Bundle
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.ui.widget.CenterToolBar
import java.math.BigDecimal

/**
 * 洗车设置：每种车型（VehicleCheckView 的编码）的洗车价格
 */
class WashSettingActivity : ReplaceFragmentV4() {

    /**
     * The linked map keeps sedan, SUV, MPV order; its keys both look up the response map and
     * become the keys sent on save.
     */
    private val priceFields = linkedMapOf("1" to R.id.edtSedanPrice, "2" to R.id.edtSUVPrice, "3" to R.id.edtMPVPrice)

    override fun initRootView(): Any? = R.layout.qd_frag_wash_setting

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        findViewById<CenterToolBar>(R.id.toolBar).setTitle("洗车设置")
        findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
        findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)
        findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_save).setOnMenuItemClickListener {
            save()
            true
        }
        // The same rule as the received price of the discount edit screen.
        priceFields.values.forEach { findViewById<EditText>(it).filterPrice(BigDecimal("0.01"), BigDecimal("99999999.00"), 2) }
        getRepository().getWashPrices().subscribe(object : UiObserver<WashPriceResp>() {
            override fun onNext(t: WashPriceResp) {
                super.onNext(t)
                // A code missing from the response sets the field to null, which shows as empty; a
                // failed response with a null message shows an empty toast.
                if (t.isSuccess) priceFields.forEach { (type, id) -> findViewById<EditText>(id).setText(t.data?.get(type)) } else showToast(t.message ?: "")
            }
        })
    }

    private fun save() {
        // getValue trims, so a field of spaces counts as empty. Example: 30, 35 and blank shows
        // the toast and sends nothing.
        val prices = priceFields.mapValues { findViewById<EditText>(it.value).getValue() }
        if (prices.values.any { it.isEmpty() }) {
            showToast("请输入洗车价格")
            return
        }
        getRepository().saveWashPrices(prices).subscribe(saveObserver())
    }
}
