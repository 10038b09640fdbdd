/*
 * Top-level shortcut that hands the message straight to ToastUtils.showToast.
 */
package com.jallalor.arch.common.extension

import com.jallalor.utils.toast.ToastUtils

fun toast(msg: String) = ToastUtils.showToast(msg)
