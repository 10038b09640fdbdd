/*
 * Routes clicks on the wash home screen's settings view and shop description view to new screens,
 * which the owning activity opens through its startWithRoot method.
 */
package com.belvevia.formaintenance.activity.wash

import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment

class WashHomeClickListener(private val activity:WashHomeActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any view id other than these two falls through with no action.
        if (v.id == R.id.tvWashSetting) {
            activity.startWithRoot(WashSettingActivity())
        }else if (v.id == R.id.tvAddShopDesc) {
            // The description screen is created for the ServiceModule.WashSell value.
            activity.startWithRoot(ShopDescFragment.create(ServiceModule.WashSell.value))
        }
    }
}
