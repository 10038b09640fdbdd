/*
 * Sets up app-wide services when the main process starts and tears the user session down on
 * logout. onCreateMainProcess runs one fixed sequence: HTTP stack with logging tied to the
 * debuggable flag, repository binding, cache folder, push with the user's alias, EventBus
 * registration, database, other SDKs, a background service and, in debug builds only, Stetho.
 * Registering with EventBus is what lets the two @Subscribe methods receive events: one sends a
 * password event to reLogin, the other opens the launch screen from a tapped push notification.
 * reLogin clears in-memory, stored and push state before it opens the login screen in a new task.
 */
package com.belvevia.formaintenance.module.common.base

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import cn.qqtheme.framework.utils.CommonConfigurator
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.activity.LaunchActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.RepositoryDelegate
import com.belvevia.formaintenance.okhttp.interceptors.HeaderInterceptor
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.MultiLanguageUtil
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.base.BaseApplication
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.login.LoginActivity
import com.belvevia.formaintenance.v4.service.MscServiceManager
import com.baidusdk.BaiduSDKManager
import com.facebook.stetho.Stetho
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.framework.onApplicationCreate
import com.jallalor.jpush.JiGuang
import com.jallalor.jpush.event.JPushNotificationOpenEvent
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.utils.app.AppUtils
import com.jallalor.utils.file.FileUtils
import com.jallalor.utils.ioc.IocFactory
import com.jallalor.utils.toast.ToastUtils
import com.linxz.readlib.ReadSdkManager
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class AppBaseApplication : BaseApplication() {

    override fun onCreateMainProcess() {

        // Runs first, before any library below is set up with getApp().
        onApplicationCreate(getApp()!!)
        val httpInterceptor = HttpLoggingInterceptor()
        // BODY logs headers and bodies of every request and response, so it is kept to debuggable
        // builds; all other builds log nothing.
        httpInterceptor.level = if (isDebuggable()) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
        JBT.init(getApp()).withInterceptor(httpInterceptor)
            .withInterceptor(HeaderInterceptor())
            .configure()
        // Registers RepositoryDelegate against IRepository in IocFactory before later code asks
        // for a repository.
        IocFactory.addImpClass(IRepository::class.java, RepositoryDelegate::class.java)
        //初始化ToastUtils
        ToastUtils.init(getApp())

        GuiHelper.closeAndroidPDialog()
        // The trailing separator lets callers append a file name to MDS_PATH directly; mkDir then
        // makes sure the folder exists.
        Config.MDS_PATH = AppUtils.getCacheDir(getApp()) + File.separator
        FileUtils.mkDir(Config.MDS_PATH)
        JiGuang.init(getApp(), false)
        // The alias is the current user name; reLogin sets it back to empty.
        JiGuang.setAlias(getApp(), AppProperty.userName)
        // Must come before the sticky subscribers below can run; with sticky = true, a matching
        // sticky event posted before this call is delivered as soon as registration happens.
        EventBus.getDefault().register(this)
        DatabaseHelper.initDatabase(getApp())
        //初始化日历
        CommonConfigurator.getInstance().withContext(getApp())
        //read sdk
        ReadSdkManager.getInstance().onCreate(getApp())
        //baidu sdk
        BaiduSDKManager.init(getApp())
        MscServiceManager.start(getApp())
        if (isDebuggable()) {
            initStetho()
        }
    }

    private fun isDebuggable(): Boolean {
        // With no application yet, the build counts as not debuggable, so HTTP logging falls to
        // NONE and Stetho is skipped.
        val app = getApp() ?: return false
        return (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Closes the app database before System.exit(0) ends the whole process.
     */
    override fun onTerminateMainProcess() {
        AppProperty.appDb.close()
        System.exit(0)
    }

    /**
     * 当程序的上下文实例被分配时，这个方法被执行 系统提供 多语言管理
     */
    override fun attachBaseContext(base: Context?) {
        MultiLanguageUtil.getInstance().setConfiguration(getApp())
    }

    /**
     * 当系统配置改变完调用，系统提供 多语言-- 在应用中直接调用改变语言方法后会回调此方法重新加载语言
     */
    fun onConfigurationChanged(newConfig: Configuration?) {
        MultiLanguageUtil.getInstance().setConfiguration(getApp())
    }

    /**
     * 接收EventBus事件，可以定义如下方法
     */
    @Subscribe(
        priority = 0,
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * Delivered on the main thread, as reLogin starts an activity; every other Event value is
     * ignored here.
     */
    fun onEventMainThread(event: Event) {
        when (event) {
            Event.SETPWD_GOTO_ACCOUNT -> reLogin()
        }
    }

    /**
     * 接收EventBus事件，可以定义如下方法
     */
    @Subscribe(
        priority = 0,
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun onJPushNotificationOpenEvent(event: JPushNotificationOpenEvent) {
        println("###Application onJPushNotificationOpenEvent:${event.isDisposed}")
        // The launch screen opens only while the event is not marked disposed.
        if (!event.isDisposed) {
            val intent = Intent(getApp(), LaunchActivity::class.java)
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            getApp()!!.startActivity(intent)
        }
    }

    fun setClientId(clientId: String) {
        Config.CLIENT_ID = clientId
    }

    /**
     * Clears in-memory session values first, then the guid kept in the repository and in both
     * stored profiles, so no layer still holds the old session.
     */
    fun reLogin() {
        AppProperty.techInfo.value = null
        AppProperty.unreadCount.value = 0
        AppProperty.guid = ""
        getRepository().guid = ""
        AppProperty.passWord = ""
        JBTSharedFileUtils.setGuid("")
        JiGuang.setAlias(getApp(), "")
        // The store name goes back to its default placeholder text and the store image to empty.
        SharedFileUtils.getInstance(getApp()).putString("storeName", "店铺名称")
        SharedFileUtils.getInstance(getApp()).putString("storeImage", "")
        getApp()!!.apply {
            val notificationManager =
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            notificationManager.cancelAll()
        }
        JBTSharedPreference.addCustomAppProfile("guid", "")
        // Activities are finished before LoginActivity starts, so the login screen opens without
        // the old screens behind it.
        finishAllActivity()
        val intent = Intent(getApp(), LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        getApp()!!.startActivity(intent)
    }

    /**
     * Enables dumpapp and the WebKit inspector so a connected debugger can look inside the app.
     */
    private fun initStetho() {
        val context = getApp()
        Stetho.initialize(
            Stetho.newInitializerBuilder(context)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(context))

                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(context))

                .build()
        )
    }
}
