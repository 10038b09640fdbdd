package com.belvevia.formaintenance

import backend.BackendServer
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.getRepository
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the app's tests: the back-end stand-in runs once on a free port, the app (created from
 * the manifest by Robolectric) points at it, and Rx runs on the calling thread so that a request
 * completes within the call that makes it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) {
                server = BackendServer.start(0)
                System.setProperty("server.url", server.url())
            }
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        }
    }

    @Before
    fun resetServer() {
        server.reset()
    }

    /** Signs in the seed account through the app's own login call and keeps the session. */
    fun login(): String {
        val guid = getRepository().login("13800000000", "123456").blockingFirst().data!!.guid
        getRepository().guid = guid
        AppProperty.guid = guid
        return guid
    }
}
