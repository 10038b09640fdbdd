/*
 * Extension form of showToast that passes the receiver string as the message.
 */
package com.jallalor.framework

fun String.showToast() = showToast(this)
