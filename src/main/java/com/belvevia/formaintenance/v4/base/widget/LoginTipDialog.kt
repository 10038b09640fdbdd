/*
 * Shows a non-cancelable prompt over the top activity that offers to exit or sign in again, and
 * reports the outcome through a CancelAbleSubject. tipLogin keeps one shared instance, shows its
 * dialog unless it is already showing, and returns the subject as a Single that defaults to false.
 * Sign-in either opens LoginFragment, whose callbacks settle the subject, or settles it at once
 * and posts an EventBus event.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.v4.login.LoginFragment
import com.jallalor.arch.common.rxjava.CancelAbleSubject
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.application.FrameworkApplication

import io.reactivex.Single

import org.greenrobot.eventbus.EventBus

class LoginTipDialog {
    val subject: CancelAbleSubject<Boolean> = CancelAbleSubject()

    var dialog: Dialog? = null

    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    /**
     * Returns null and builds nothing when there is no top activity, since the dialog needs an
     * activity context to inflate and show.
     */
    fun show(): Dialog? {
        val frameworkApp = FrameworkApplication.getFrameworkApp()
        val cxt = frameworkApp?.topActivity
        return if (cxt != null) {
            val dialog = Dialog(cxt, R.style.promptDialog)
            val view = LayoutInflater.from(cxt).inflate(R.layout.dialog_token_notice, null)
            dialog.setContentView(view)
            dialog.setCancelable(false)
            val existTv = view.findViewById<View>(R.id.tvExist)
            val reSignInTv = view.findViewById<View>(R.id.tvReSignIn)
            existTv.setOnClickListener {
                dialog.dismiss()
                // Settles the subject with its default, so tipLogin's Single gives false.
                subject.cancel(true)
                frameworkApp?.topActivity?.finish()
            }
            reSignInTv.setOnClickListener {
                dialog.dismiss()
                gotoLogin()
            }
            val window = dialog.window
            val lp = window!!.attributes
            lp.gravity = Gravity.CENTER
            dialog.show()
            // Stored only after show, so isShowing tracks this dialog and tipLogin does not stack
            // a second prompt.
            this.dialog = dialog
            dialog
        } else {
            null
        }
    }

    fun gotoLogin() {
        // 1001 is also the default, so an unset fromClient profile takes the login-fragment path.
        val fromClient = JBTSharedPreference.getCustomAppIntProfile("fromClient", 1001)
        if (fromClient == 1001) {
            val loginFragment = LoginFragment()
            loginFragment.setOnLoginSuccess { subject.success(true) }
            loginFragment.setOnLoginCancel { subject.cancel(true) }
            WhiteContainerActivity.start(loginFragment)
        } else {
            subject.cancel(true)
            EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
        }
    }

    companion object {

        private var completeDialog: LoginTipDialog? = null

        fun tipLogin(): Single<Boolean> {
            if (completeDialog == null) {
                completeDialog = LoginTipDialog()
            }
            // A dialog that is already showing is left alone, so repeated calls share one prompt
            // and one subject.
            if (completeDialog != null && !completeDialog!!.isShowing) {
                val dialog: Dialog? = completeDialog?.show()
                if (dialog != null) {
                    // Clearing on dismiss makes the next tipLogin build a new instance with a
                    // fresh subject. If show returned null, no listener is set and the instance is
                    // kept.
                    dialog.setOnDismissListener { completeDialog = null }
                }
            }
            return completeDialog!!.subject.single(false)
        }
    }


}
