package com.belvevia.formaintenance.activity.wash

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar

/**
 * 洗车设置
 */
class WashSettingActivity : ReplaceFragmentV4() {

    override fun initRootView(): Any? = R.layout.layout_title_page

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        findViewById<CenterToolBar>(R.id.toolBar).setTitle("洗车设置")
        findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
    }
}
