package com.belvevia.formaintenance.v4.maintain

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 店铺介绍 of one service module.
 */
class ShopDescFragment : ReplaceFragmentV4() {

    override fun initRootView(): Any? = R.layout.layout_title_page

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        findViewById<CenterToolBar>(R.id.toolBar).setTitle("店铺介绍")
        findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
    }

    companion object {
        const val SERVICE_MODULE = "serviceModule"

        fun create(serviceModule: String): ISupportFragment {
            val fragment = ShopDescFragment()
            fragment.arguments = Bundle().apply { putString(SERVICE_MODULE, serviceModule) }
            return fragment
        }
    }
}
