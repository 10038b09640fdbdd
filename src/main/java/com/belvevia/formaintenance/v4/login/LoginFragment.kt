/*
 * Signs in with a user name and password and reports the outcome through two optional callbacks.
 * Input is checked locally, then sent to the repository's login. On success the login is saved,
 * the success callback runs, HomeActivity is brought up and the fragment pops. Any pop before a
 * successful login runs the cancel callback instead; loggedIn is the shared flag that separates
 * the two outcomes.
 */
package com.belvevia.formaintenance.v4.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.HomeActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.LoginResp

/**
 * 账号密码登录；成功后保存登录标识并进入首页，未登录就返回算取消
 */
class LoginFragment : ReplaceFragmentV4() {

    private var onLoginSuccess: (() -> Unit)? = null
    private var onLoginCancel: (() -> Unit)? = null
    /**
     * Becomes true only after a successful login answer; pop() reads it to decide whether leaving
     * counts as a cancel.
     */
    private var loggedIn = false

    fun setOnLoginSuccess(block: () -> Unit) {
        onLoginSuccess = block
    }

    fun setOnLoginCancel(block: () -> Unit) {
        onLoginCancel = block
    }

    override fun initRootView(): Any? = R.layout.fragment_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val edtUserName = findViewById<EditText>(R.id.edtUserName)
        val edtPassWord = findViewById<EditText>(R.id.edtPassWord)
        findViewById<View>(R.id.btnLogin).setOnClickListener {
            // Only the user name is trimmed, so a name of only spaces is reported as empty. The
            // password is sent exactly as typed.
            val userName = edtUserName.text.toString().trim()
            val passWord = edtPassWord.text.toString()
            when {
                userName.isEmpty() -> showToast(getString(R.string.login_user_name_empty))
                passWord.isEmpty() -> showToast(getString(R.string.login_pass_word_empty))
                else -> login(userName, passWord)
            }
        }
    }

    private fun login(userName: String, passWord: String) {
        getRepository().login(userName, passWord).subscribe(object : UiObserver<LoginResp>() {
            override fun onNext(t: LoginResp) {
                val data = t.data
                // Either an unsuccessful status or missing data counts as failure; the server
                // message is shown, or the built-in failure text when the message is null.
                if (!t.isSuccess || data == null) {
                    showToast(t.message ?: getString(R.string.login_failed))
                    return
                }
                // The login is saved before the success callback and the activity start, so both
                // already see the stored login.
                AppProperty.saveLogin(context, userName, data.guid)
                loggedIn = true
                onLoginSuccess?.invoke()
                // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity to the front and
                // closes the activities above it, instead of stacking a new one.
                startActivity(Intent(activity, HomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                pop()
            }
        })
    }

    /**
     * Every pop goes through here, including toolbar or back navigation; without a successful
     * login it reports a cancel first.
     */
    override fun pop() {
        if (!loggedIn) {
            onLoginCancel?.invoke()
        }
        super.pop()
    }
}
