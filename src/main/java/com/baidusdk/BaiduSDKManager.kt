/*
 * Initializes the Baidu map SDK with a context; a null context does nothing.
 */
package com.baidusdk

import android.content.Context
import com.baidu.mapapi.SDKInitializer

object BaiduSDKManager {
    fun init(context: Context?) {
        context?.let { SDKInitializer.initialize(it) }
    }
}
