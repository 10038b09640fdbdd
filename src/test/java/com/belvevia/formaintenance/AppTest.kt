package com.belvevia.formaintenance

import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import backend.BackendServer
import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.activity.HomeActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
            // The start command (start.sh) gives server.url: the stand-in then runs on its own.
            if (!::server.isInitialized && System.getProperty("server.url") == null) {
                // Port 0 lets the OS pick a free port; url() reports the one chosen.
                server = BackendServer.start(0)
                System.setProperty("server.url", server.url())
            }
            // Trampoline runs io and main-thread work on the calling thread. This is why
            // blockingFirst and click handlers finish before the next line.
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        }

        private fun resetServer() {
            if (::server.isInitialized) server.reset()
        }
    }

    @Before
    fun reset() {
        resetServer()
    }

    /**
     * Robolectric calls Application.onTerminate after each test (Android never does on a device);
     * App would hand it to AppBaseApplication, whose System.exit(0) ends the test JVM. The app's
     * EventBus subscriber goes too, so that later tests' events don't reach it.
     */
    @After
    fun detachApp() {
        val app = RuntimeEnvironment.getApplication()
        // The field is private, hence getDeclaredField and isAccessible.
        val field = App::class.java.getDeclaredField("application").apply { isAccessible = true }
        // Unregister before nulling; afterwards the subscriber can no longer be reached.
        field.get(app)?.let { EventBus.getDefault().unregister(it) }
        field.set(app, null)
    }

    /** Opens a screen as the app does, in WhiteContainerActivity, and builds the activity that starts. */
    fun open(fragment: Fragment): SupportActivity {
        // start only records the intent in the shadow application; started() builds the activity
        // from it.
        WhiteContainerActivity.start(fragment)
        return started()
    }

    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** Taps a home screen entry and builds the screen that it opens. */
    fun HomeActivity.enter(entry: Int): SupportActivity {
        // Fails here if the entry id is not in the home layout.
        findViewById<View>(entry)!!.performClick()
        return started()
    }

    private fun started(): SupportActivity {
        // nextStartedActivity consumes the intent, so each start can be built only once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(WhiteContainerActivity::class.java, intent).setup().get()
        // Runs the posted fragment work so topFragment is set when this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Signs in the seed account through the app's own login call and keeps the session as LoginFragment does. */
    fun login(): String {
        val guid = getRepository().login("13800000000", "123456").blockingFirst().data!!.guid
        AppProperty.saveLogin(RuntimeEnvironment.getApplication(), "13800000000", guid)
        return guid
    }
}
