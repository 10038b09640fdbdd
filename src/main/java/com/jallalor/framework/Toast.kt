/*
 * Package-level shortcut handing the message straight to ToastUtils.showToast.
 */
package com.jallalor.framework

import com.jallalor.utils.toast.ToastUtils

fun showToast(msg: String) = ToastUtils.showToast(msg)
