package com.belvevia.formaintenance

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.activity.HomeActivity
import com.belvevia.formaintenance.activity.LaunchActivity
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.util.MultiLanguageUtil
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceHomeFragment
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.widget.LoginTipDialog
import com.belvevia.formaintenance.v4.login.LoginActivity
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.jpush.JiGuang
import com.jallalor.msc.util.JPSharedFileUtils
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class StartLoginTest : AppTest() {

    /**
     * Read on each use rather than stored, because Robolectric creates a fresh application for
     * each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launch(): Intent {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // LaunchActivity must finish itself once it has started the next screen.
        assertTrue(launch.isFinishing)
        return shadowOf(launch).nextStartedActivity
    }

    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.signIn(userName: String, passWord: String) {
        findViewById<EditText>(R.id.edtUserName)!!.setText(userName)
        findViewById<EditText>(R.id.edtPassWord)!!.setText(passWord)
        // The tap runs the whole login request synchronously, so toasts and stored values can be
        // checked right after this returns.
        findViewById<TextView>(R.id.btnLogin)!!.performClick()
    }

    @Test
    fun startOpensLoginScreen() {
        assertTrue(app is App)
        val intent = launch()
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = open<Activity>(intent)
        assertEquals("登录", login.findViewById<TextView>(R.id.btnLogin)!!.text.toString())
    }

    @Test
    fun emptyFieldSendsNothing() {
        val login = open<Activity>(launch())
        login.signIn("", "123456")
        // Each empty field is caught by its own check with its own toast: an empty account with a
        // password, then an account with an empty password.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        login.signIn("13800000000", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        // Neither attempt may open another screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun refusedLoginShowsServerMessage() {
        val login = open<Activity>(launch())
        login.signIn("13800000000", "654321")
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        // A refused login shows the server's message and stores no guid.
        assertEquals("", JBTSharedFileUtils.getGuid())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun acceptedLoginStoresSessionAndGoesHome() {
        val login = open<Activity>(launch())
        login.signIn("13800000000", "123456")
        // After an accepted login the same guid must be in the shared file, in AppProperty and in
        // the repository, and the login flag read by JPSharedFileUtils must be set.
        val guid = JBTSharedFileUtils.getGuid()
        assertTrue(guid.isNotEmpty())
        assertEquals(guid, AppProperty.guid)
        assertEquals(guid, getRepository().guid)
        assertEquals("13800000000", AppProperty.userName)
        assertTrue(JPSharedFileUtils.isLoginState())
        val home = open<HomeActivity>(shadowOf(login).nextStartedActivity)
        // Login finishes itself after starting home.
        assertTrue(login.isFinishing)
        // Each home entry must open its screen in a container. The orders and refund entries share
        // one fragment, and only the refund entry sets showRefundList.
        for ((entry, screen) in listOf(R.id.btnOrders to CommonOrderControllerFragment::class.java,
                R.id.btnDiscountService to DiscountServiceHomeFragment::class.java, R.id.btnStoreScope to StoreScopeFragment::class.java,
                R.id.btnAddressPicker to MapAddressPickerActivity::class.java, R.id.btnWashHome to WashHomeActivity::class.java,
                R.id.btnRefund to CommonOrderControllerFragment::class.java)) {
            home.findViewById<TextView>(entry)!!.performClick()
            // topFragment is the screen that the container shows.
            val top = open<SupportActivity>(shadowOf(app).nextStartedActivity).topFragment!!
            assertEquals(screen, top.javaClass)
            if (entry == R.id.btnRefund) assertTrue((top as CommonOrderControllerFragment).showRefundList)
        }

        // With the repository's guid cleared, relaunching must go straight to home and restore the
        // stored guid into the repository.
        getRepository().guid = ""
        assertEquals(HomeActivity::class.java.name, launch().component!!.className)
        assertEquals(guid, getRepository().guid)
    }

    /** The home screen's settlement entry: 对账 opens the code screen, which asks the server. */
    private fun HomeActivity.checkCode(code: String): Activity {
        findViewById<TextView>(R.id.btnKnotCode)!!.performClick()
        val done = open<Activity>(shadowOf(this).nextStartedActivity)
        done.findViewById<EditText>(R.id.edtKnotCode)!!.setText(code)
        done.findViewById<TextView>(R.id.btCheck)!!.performClick()
        // Idling runs anything posted to the main thread by the reply, so a dialog it shows exists
        // before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        return done
    }

    @Test
    fun expiredSessionShowsTipDialogWhoseButtonsWork() {
        server.endSession(login())
        val done = home().checkCode("201001")
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The tip's result is subscribed before the tap so the value is captured. tvExist must
        // close the dialog, finish the code screen and emit false.
        val exited = LoginTipDialog.tipLogin().test()
        dialog.findViewById<TextView>(R.id.tvExist)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(done.isFinishing)
        exited.assertValue(false)

        // A second expired request shows the dialog again. tvReSignIn opens the login screen in a
        // container, and only after that login succeeds does the stream emit true.
        home().checkCode("201001")
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val result = LoginTipDialog.tipLogin().test()
        dialog.findViewById<TextView>(R.id.tvReSignIn)!!.performClick()
        val container = shadowOf(app).nextStartedActivity
        assertEquals(WhiteContainerActivity::class.java.name, container.component!!.className)
        open<Activity>(container).signIn("13800000000", "123456")
        result.assertValue(true)
    }

    @Test
    fun reLoginClearsSessionAndOpensLogin() {
        login()
        val home = home()
        // This one event must clear the session from every place that login wrote it, finish home
        // and open the login screen.
        EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
        assertEquals("", AppProperty.guid)
        assertEquals("", getRepository().guid)
        assertEquals("", JBTSharedFileUtils.getGuid())
        assertFalse(JPSharedFileUtils.isLoginState())
        assertTrue(home.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationOpenBringsBackLaunch() {
        // The broadcast's receiver runs from the main looper, so the looper is idled before
        // checking that LaunchActivity was started.
        app.sendBroadcast(Intent(JiGuang.ACTION_NOTIFICATION_OPENED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LaunchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun storedLanguageIsApplied() {
        // The stored tag is applied on a configuration change. zh-CN must become the locale
        // language zh and the country CN.
        SharedFileUtils.getInstance(app).putString(MultiLanguageUtil.SAVE_LANGUAGE, "zh-CN")
        app.onConfigurationChanged(Configuration(app.resources.configuration))
        assertEquals("zh", app.resources.configuration.locale.language)
        assertEquals("CN", app.resources.configuration.locale.country)
    }
}
