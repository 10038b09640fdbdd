/*
 * Gives actions the page to navigate from; getActivity may return null, so callers check it.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.support.v4.app.FragmentActivity
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 订单操作所在的页面
 */
interface IOrderOperationContext {
    fun startWithRoot(fragment: ISupportFragment)
    fun getActivity(): FragmentActivity?
}
