/*
 * Sets up the toolbar: back pops the screen, and the wash-setting menu item opens a pop from
 * CommonDialogHelper anchored on the toolbar, given a WashHomeClickListener bound to this screen.
 */
package com.belvevia.formaintenance.activity.wash

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.ui.widget.CenterToolBar

/**
 * 洗车首页; its menu opens the wash setting pop.
 */
class WashHomeActivity : ReplaceFragmentV4() {

    override fun initRootView(): Any? = R.layout.act_wash_home

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val toolBar = findViewById<CenterToolBar>(R.id.toolBar)
        toolBar.setTitle("洗车")
        toolBar.setNavigationOnClickListener { pop() }
        toolBar.inflateMenu(R.menu.menu_wash_home)
        toolBar.menu.findItem(R.id.menu_item_wash_setting).setOnMenuItemClickListener {
            CommonDialogHelper.builder().withContext(context).build()
                    .showWashSettingPop(toolBar, activity!!, WashHomeClickListener(this))
            // Returning true marks the menu click as handled.
            true
        }
    }
}
