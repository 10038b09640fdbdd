/*
 * Loads, edits and saves the shop introduction text of the service module passed in through the
 * fragment arguments. Lazy init sets up the toolbar with a save menu item and requests the current
 * text. A successful answer fills the multi-line input. Saving trims the entered text and sends it
 * with the same module. Use create() so the module argument is present.
 */
package com.belvevia.formaintenance.v4.maintain

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.view.MultiEditInputView
import com.jallalor.arch.ui.widget.CenterToolBar
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 店铺介绍 of one service module: loaded from the server, edited, saved with the save menu.
 */
class ShopDescFragment : ReplaceFragmentV4() {

    /**
     * Read from the arguments on each access; a fragment built without create() uses an empty
     * module string.
     */
    private val serviceModule get() = arguments?.getString(SERVICE_MODULE) ?: ""

    override fun initRootView(): Any? = R.layout.qd_frag_shop_desc

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        findViewById<CenterToolBar>(R.id.toolBar).setTitle("店铺介绍")
        findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
        findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_save)
        // Returning true marks the menu click as handled.
        findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_save).setOnMenuItemClickListener {
            save()
            true
        }
        getRepository().getShopDesc(serviceModule).subscribe(object : UiObserver<ShopDescResp>() {
            override fun onNext(t: ShopDescResp) {
                super.onNext(t)
                // A null description leaves the input empty; a failed answer only shows its
                // message.
                if (t.isSuccess) findViewById<MultiEditInputView>(R.id.multiEditShopDesc).setText(t.data) else showToast(t.message ?: "")
            }
        })
    }

    private fun save() {
        // Leading and trailing whitespace is removed before saving; inner line breaks are kept.
        val desc = findViewById<MultiEditInputView>(R.id.multiEditShopDesc).getContentText().trim()
        getRepository().saveShopDesc(serviceModule, desc).subscribe(saveObserver())
    }

    companion object {
        const val SERVICE_MODULE = "serviceModule"

        /**
         * The module is stored in the fragment arguments, which the framework keeps when the
         * fragment is recreated.
         */
        fun create(serviceModule: String): ISupportFragment {
            val fragment = ShopDescFragment()
            fragment.arguments = Bundle().apply { putString(SERVICE_MODULE, serviceModule) }
            return fragment
        }
    }
}
