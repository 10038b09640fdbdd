/*
 * Contract for showing progress with a message text and hiding it again.
 */
package com.jallalor.arch.framework.view

interface ProgressView {
    fun showProgress(msg: String)
    fun hideProgress()
}
