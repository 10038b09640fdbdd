/*
 * Hosts LoginFragment as the root fragment of the content view, adding it only on a fresh start
 * and not when state is being restored.
 */
package com.belvevia.formaintenance.v4.login

import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity

/**
 * 登录页
 */
class LoginActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, LoginFragment())
        }
    }
}
