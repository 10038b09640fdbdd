/*
 * Posts an event on EventBus's default instance, reaching subscribers such as HomeActivity.
 */
package com.belvevia.formaintenance.app

import org.greenrobot.eventbus.EventBus

fun post(event: Any) {
    EventBus.getDefault().post(event)
}
