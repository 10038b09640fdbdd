/*
 * Closes itself after routing, so Back from the next screen does not return here.
 */
package com.belvevia.formaintenance.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.login.LoginActivity

/**
 * 启动页：未保存登录标识去登录，否则带着保存的标识进首页
 */
class LaunchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val guid = JBTSharedFileUtils.getGuid()
        // getGuid gives an empty string when nothing is saved, which this check treats as logged
        // out.
        if (guid.isNullOrEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            // The saved guid goes into both AppProperty and the repository before HomeActivity
            // starts.
            AppProperty.guid = guid
            getRepository().guid = guid
            startActivity(Intent(this, HomeActivity::class.java))
        }
        // Runs on both paths, removing this screen from the back stack.
        finish()
    }
}
