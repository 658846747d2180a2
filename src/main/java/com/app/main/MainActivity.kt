/*
 * Hosts the home screen: it builds the tab panel from the remote config, restores saved download
 * tasks, relays connectivity and casting broadcasts, and shows a one-time rating survey. onCreate
 * registers three broadcast receivers, the event bus subscribers and an app state listener, and
 * onDestroy unregisters them and cancels download notifications, so anything added to one side
 * needs a match on the other. Casting playback broadcasts are turned into event bus messages that
 * this same class also receives to show or hide the floating controller entry. Foreground and
 * background callbacks from the application compare timestamps to set the splash flag. Time
 * between onCreate and onDestroy is added to a stored total that gates the survey.
 */
package com.app.main

import android.app.Application
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.app.BaseApplication
import com.app.StarsChinaTvApplication
import com.app.base.activity.BaseFragmentActivity
import com.app.controller.ControllerActivity
import com.app.downloadcenter.DownloadReceiver
import com.app.service.response.RspConfig
import com.app.webview.WebViewActivity
import com.umeng.analytics.MobclickAgent
import valtalio.cast.R
import valtalio.cast.SplashActivity2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Constants.ParamKeys.INSTANCE as ParamKeys
import unnamed.AppConfig
import unnamed.AppResources
import unnamed.ConfigKeys
import unnamed.ContentItem
import unnamed.DataCallback
import unnamed.DbTask
import unnamed.DeviceUtils
import unnamed.DialogHelper
import unnamed.DlnaController
import unnamed.DlnaEvent
import unnamed.DlnaSearchManager
import unnamed.DownloadData
import unnamed.DownloadFilter
import unnamed.DownloadManager
import unnamed.DownloadRepository
import unnamed.DownloadManagerHelper
import unnamed.EventBusRegistry
import unnamed.EventKeys
import unnamed.EventMessage
import unnamed.Logger
import unnamed.MainRepository
import unnamed.ReceiverManager
import unnamed.ScheduleManager
import unnamed.ScreenUtils
import unnamed.SchemeHandler
import unnamed.SearchResultItem
import unnamed.SharedPreferencesUtils
import unnamed.StartupChecker
import unnamed.StatusBarUtils
import unnamed.TabNavigator
import unnamed.TaskCallback
import unnamed.ToastUtils
import unnamed.ViewingHistoryTip

class MainActivity : BaseFragmentActivity(), BaseApplication.AppStateListener {
    /**
     * Set to this activity in onCreate, and used as the context for the repository, the toasts and
     * the dialogs.
     */
    private lateinit var context: Context
    private lateinit var repository: MainRepository
    /**
     * Stays null until showPanel runs, either at once from a cached config or after fetchConfig
     * succeeds. If the fetch fails it stays null, and the back key then falls through to the
     * default handling.
     */
    private var mainPanel: TabNavigator? = null
    private var downloadReceiver: DownloadReceiver? = null
    /**
     * This is the same list object passed to loadDownloadList's callback, so entries that the
     * filter methods remove from it are also skipped by that callback's loop.
     */
    private var downloadList: List<DownloadData>? = null
    /**
     * True for three seconds after a first back press; a second press within that window finishes
     * the activity.
     */
    private var exitPending = false
    private lateinit var application: StarsChinaTvApplication
    private lateinit var receiverManager: ReceiverManager
    /**
     * hasConnection and wifiConnected let connectivityReceiver tell a real change from a repeated
     * broadcast; both start false, so the first connected broadcast is handled in full.
     */
    private var hasConnection = false
    private var wifiConnected = false
    private lateinit var root: View
    /**
     * Set in onCreate; onDestroy adds the elapsed time since then to the stored used time.
     */
    private var startTime: Long = 0
    /**
     * 记录应用切换到后台的时间戳（毫秒）
     */
    private var backgroundTime: Long = 0
    /**
     * 记录应用切换到前台的时间戳（毫秒）
     */
    private var foregroundTime: Long = 0
    /**
     * 从后台返回且超过超时时间时为true
     */
    private var showSplash = false
    private lateinit var lastPlayPanel: ViewingHistoryTip
    /**
     * The last IP address read while on a mobile connection.
     */
    private var currentIp: String? = null
    private lateinit var dlnaFloatEnterView: View
    /**
     * Main-thread handler that runs the back-key reset; onDestroy clears all its pending
     * callbacks, so the reset cannot run after destruction.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout exists because it only reads the launch intent and cancels
        // download notifications.
        handleDownloadIntent()
        // 注册app状态监听器
        StarsChinaTvApplication.instance.addAppStateListener(this)
        ScheduleManager.loadReserves()
        startTime = System.currentTimeMillis()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Paired with unregisterReceiver in onDestroy, as is transportStateReceiver below.
        registerReceiver(connectivityReceiver, intentFilter)
        val intentTransportStateFilter = IntentFilter()
        // These six action strings must match the strings compared in transportStateReceiver.
        intentTransportStateFilter.addAction("com.dlnacast.beyondupup.action.playing")
        intentTransportStateFilter.addAction("com.dlnacast.beyondupup.action.paused_playback")
        intentTransportStateFilter.addAction("com.dlnacast.beyondupup.action.stopped")
        intentTransportStateFilter.addAction("com.dlnacast.beyondupup.action.change_device")
        intentTransportStateFilter.addAction("com.dlnacast.beyondupup.action.set_volume")
        intentTransportStateFilter.addAction("com.dlnacast.beyondupup.action.update_last_change")
        registerReceiver(transportStateReceiver, intentTransportStateFilter)
        // Uses the dark toolbar color when darkStatusBarMode returns 0, and the normal one
        // otherwise.
        if (0 == StatusBarUtils.instance.darkStatusBarMode(this)) {
            StatusBarUtils.instance.setStatusBarColor(this, R.color.bg_home_top_toolbar_dark)
        } else {
            StatusBarUtils.instance.setStatusBarColor(this, R.color.bg_home_top_toolbar)
        }
        StatusBarUtils.instance.darkStatusBarMode(this)
        Logger.instance.debug(TAG, "[onCreate]")
        // Registers this activity for the @Subscribe methods below.
        EventBusRegistry.register(this)
        context = this
        root = View.inflate(context, R.layout.activity_main, null)
        setContentView(root)
        dlnaFloatEnterView = root.findViewById(R.id.dlna_float_enter)
        // The floating entry opens the casting controller; onEventFromDLNA shows and hides it.
        dlnaFloatEnterView.setOnClickListener {
            val intent = Intent().apply {
                this.setClass(this@MainActivity, ControllerActivity::class.java)
            }
            startActivity(intent)
        }
        repository = MainRepository.instance
        repository.init(context)
        repository.load()
        // Uses the cached config when one exists; otherwise it fetches the config and builds the
        // panel in the callback, and an error leaves mainPanel null.
        if (ConfigKeys.instance.manager.config != null) {
            showPanel(ConfigKeys.instance.manager.config!!)
        } else {
            ConfigKeys.instance.manager.fetchConfig(
                    this, true,
                    object : DataCallback<RspConfig> {
                        override fun onSuccess(item: RspConfig) {
                            showPanel(item)
                        }

                        override fun onError(t: Throwable) {}
                    })
        }
        application = StarsChinaTvApplication.instance
        application.updateScreenSize()
        // Creates downloadReceiver, which onDestroy unregisters.
        registerMediaReceiver()
        // The isResumed flag on this manager is kept in step with onResume and onPause.
        receiverManager = ReceiverManager.create(StarsChinaTvApplication.instance, root)
        receiverManager.register()
        handleShortcutIntent(intent)
        loadDownloadList()
        ScreenUtils.INSTANCE.updateScreenSize(this)
        initLastPlayPanel()
        showSurveyDialogs()
        handleScheme()
        // On a WAP 3G connection the toast is shown and the method returns here, so StartupChecker
        // and DlnaSearchManager.attach do not run for this creation.
        if (DeviceUtils.isWap3g(context)) {
            ToastUtils.instance.showToast(R.string.forbidden_3gwap)
            return
        }
        StartupChecker.check(this)
        DlnaSearchManager.instance.attach(this)
    }

    private fun showPanel(config: RspConfig) {
        mainPanel = TabNavigator(context, root, supportFragmentManager, config)
        // A download requested through the intent starts only here, after the panel exists, so it
        // waits for the config whenever that must be fetched first.
        if (intent != null && intent.getBooleanExtra("DOWNLOAD", false)) {
            val url = intent.getStringExtra("URL")
            val appName = intent.getStringExtra("appName")
            DownloadManagerHelper.instance.startDownload(url, appName)
        }
    }

    private var surveyDialog: Dialog? = null
    private var markDialog: Dialog? = null
    private var adviceDialog: Dialog? = null

    /**
     * Returns true only when more than SURVEY_INTERVAL has passed since install, the stored use
     * time exceeds SURVEY_MIN_DURATION, and the marked flag is unset. It sets the flag before
     * returning true, so later calls return false while the flag stays stored. For example, six
     * days since install with 5.5 hours of use gives true, while exactly 5 hours gives false
     * because the check is strictly greater.
     */
    private fun shouldShowSurvey(context: Context): Boolean {
        val currentTime = System.currentTimeMillis()
        // 满足时间为为当前时间 - 安装时间距离 , 使用时间 三个条件，才决定是否显示问卷框
        if (currentTime - SharedPreferencesUtils.instance.getInstallTime(context) > SURVEY_INTERVAL
                && SharedPreferencesUtils.instance.getUsedTime(context) > SURVEY_MIN_DURATION
                && !SharedPreferencesUtils.instance.isMarked(context)) {
            SharedPreferencesUtils.instance.setMarked(context, true)
            return true
        }
        return false
    }

    private fun initLastPlayPanel() {
        lastPlayPanel = ViewingHistoryTip()
        // The tip is registered on the event bus apart from the activity, and onDestroy
        // unregisters it.
        EventBusRegistry.register(lastPlayPanel)
        val lastPlayView = findViewById<View>(R.id.ll_last_view)
        lastPlayPanel.bindView(lastPlayView)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.instance.debug(TAG, "onNewIntent")
        // setIntent is needed because handleDownloadIntent and handleScheme read getIntent, not
        // the parameter.
        setIntent(intent)
        handleDownloadIntent()
        handleShortcutIntent(intent)
        handleScheme()
    }

    private fun handleScheme() {
        // A non-empty "pushData" extra is passed to SchemeHandler; an empty or absent extra is
        // ignored.
        val scheme = intent.getStringExtra("pushData")
        if (!TextUtils.isEmpty(scheme)) {
            Logger.instance.debug(TAG, "handleScheme: $scheme")
            SchemeHandler.instance.handleUri(scheme)
        }
    }

    private fun handleDownloadIntent() {
        if (intent.getBooleanExtra("toDownloadListActivity", false)) {
            if (intent.getBooleanExtra("clear", false)) {
                DownloadManager.instance.cancelNotification(-1)
            }
            val id = intent.getIntExtra("id", -1)
            if (id != -1) {
                DownloadManager.instance.cancelNotification(id)
                DownloadManager.instance.currentNotificationId = 0
            }
        }
    }

    private fun handleShortcutIntent(intent: Intent) {
        // 1. 由点击快捷方式的广播传来的参数播放
        intent.getBooleanExtra("isReceiver", false)
        Logger.instance.info("MainActivity", "[playChannelFromShortcut]--1")
        // A non-empty channelId starts playback of that channel with rank 4, after parsing the id
        // with toInt.
        val channelId = intent.getStringExtra("channelId")
        val name = intent.getStringExtra("channelName")
        Logger.instance.info("MainActivity", "[playChannelFromShortcut] channelId:$channelId, name:$name")
        if (!TextUtils.isEmpty(channelId)) {
            val channelItem = ContentItem()
            channelItem.itemId = channelId.toInt()
            channelItem.subtitle = name
            channelItem.rank = 4
            application.playChannel(this, channelItem, "频道快捷方式")
        }
        // 2. 接收到预约通知
        val reserveId = intent.getIntExtra("reserveid", -1)
        val showId = intent.getIntExtra("reserve_show_id", 0)
        val reserveShowName = intent.getStringExtra("reservename")
        if (reserveId > 0) {
            val reserveItem = SearchResultItem()
            reserveItem.itemId = reserveId
            reserveItem.position = showId
            reserveItem.subtitle = reserveShowName
            reserveItem.rank = 4
            application.playChannel(this, reserveItem, "预约通知")
        }
    }

    /**
     * On loss of connection it shows a toast and resets both flags, but only if a connection was
     * recorded. On a connection it returns early only when already on Wi-Fi; otherwise it marks
     * the casting search for recreation, toasts the network type and records the connection.
     * Example: a Wi-Fi broadcast while on mobile (hasConnection true, wifiConnected false) goes
     * on, sets wifiConnected and calls onAppReady, and a second Wi-Fi broadcast then returns at
     * the early check.
     */
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val ni = cm.activeNetworkInfo
            Logger.instance.info(TAG, "[mConnectivityReceiver/onReceive] ni=>" + ni +
                    ", mHasConnection=>" + hasConnection)
            if (ni == null || !ni.isConnected) {
                if (hasConnection) {
                    Toast.makeText(context, R.string.network_bad, Toast.LENGTH_LONG).show()
                    hasConnection = false
                    wifiConnected = false
                    DlnaSearchManager.instance.setNeedsRecreate(true)
                }
            } else {
                val type = ni.type
                if (hasConnection && wifiConnected) {
                    return
                }
                var str: String? = null
                DlnaSearchManager.instance.setNeedsRecreate(true)
                if (ConnectivityManager.TYPE_WIFI == type) {
                    str = getString(R.string.net_type_wifi)
                    wifiConnected = true
                    // Reached on every Wi-Fi connection that passes the early check, including a
                    // switch from mobile.
                    StarsChinaTvApplication.instance.onAppReady()
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    str = getString(R.string.net_type_mobile)
                    wifiConnected = false
                    val ip = DeviceUtils.getIp(context, true)
                    if (!TextUtils.equals(currentIp, ip)) {
                        currentIp = ip
                    }
                }
                // str stays null for network types other than Wi-Fi and mobile, so those show no
                // toast, yet hasConnection still becomes true.
                if (!TextUtils.isEmpty(str)) {
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
                }
                hasConnection = true
            }
        }
    }

    /**
     * Maps casting playback broadcasts to DlnaEvent codes on the event bus: playing, paused,
     * stopped and change_device are posted, and the other two actions post nothing.
     */
    private val transportStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.i(DlnaController.TAG, "Receive playback intent:" + intent.action)
            if ("com.dlnacast.beyondupup.action.playing" == intent.action) {
                EventBus.getDefault().post(EventMessage<Any>(DlnaEvent.playing))
            } else if ("com.dlnacast.beyondupup.action.paused_playback" == intent.action) {
                EventBus.getDefault().post(EventMessage<Any>(DlnaEvent.pausedPlayback))
            } else if ("com.dlnacast.beyondupup.action.stopped" == intent.action) {
                EventBus.getDefault().post(EventMessage<Any>(DlnaEvent.stopped))
            } else if ("com.dlnacast.beyondupup.action.change_device" == intent.action) {
                EventBus.getDefault().post(EventMessage<Any>(DlnaEvent.changeDevice))
            } else if ("com.dlnacast.beyondupup.action.set_volume" == intent.action) {
            } else if ("com.dlnacast.beyondupup.action.update_last_change" == intent.action) {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.instance.info(TAG, "[onStart]")
        Logger.instance.info("ForegroundUtil", "MainActivity onStart()!")
        if (showSplash) {
            showSplash = false
        }
    }

    override fun onResume() {
        // The flag is set before super.onResume and cleared before super.onPause, so the receiver
        // manager sees the resumed state for the whole time in between.
        receiverManager.isResumed = true
        super.onResume()
        Logger.instance.info(TAG, "[onResume]")
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        receiverManager.isResumed = false
        MobclickAgent.onPause(this)
        super.onPause()
    }

    override fun onStop() {
        Logger.instance.info(TAG, "[onStop]")
        super.onStop()
    }

    /**
     * Pending panel work is cancelled here and again in onDestroy; the config manager is released
     * only when finish is called.
     */
    override fun finish() {
        if (mainPanel != null) {
            mainPanel!!.cancelPending()
        }
        ConfigKeys.instance.manager.release()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusRegistry.unregister(lastPlayPanel)
        StarsChinaTvApplication.instance.removeAppStateListener(this)
        if (mainPanel != null) {
            mainPanel!!.cancelPending()
        }
        val endTime = System.currentTimeMillis()
        // Adds this session's length to the stored total. For example, a stored 3 hours plus a 2
        // hour session stores 5 hours, which still fails the strictly greater 5 hour survey check.
        SharedPreferencesUtils.instance.setUsedTime(context,
                SharedPreferencesUtils.instance.getUsedTime(context) + endTime - startTime)
        unregisterReceiver(connectivityReceiver)
        unregisterReceiver(transportStateReceiver)
        handler.removeCallbacksAndMessages(null)
        EventBusRegistry.unregister(this)
        receiverManager.unregister()
        unregisterReceiver(downloadReceiver)
        // Collects every task in the paused state so that the next loop can cancel its
        // notification.
        val notificationNeedCancel = ArrayList<DownloadData>()
        for (bean in DownloadManager.instance.downloadList) {
            if (bean.state == DownloadManager.STATE_PAUSE) {
                notificationNeedCancel.add(bean)
            }
        }
        // 取消状态为4的任务的通知
        for (bean in notificationNeedCancel) {
            DownloadManager.instance.cancelNotification(bean.id)
        }
        // A nonzero currentNotificationId is cancelled together with id -1, the same id that
        // handleDownloadIntent uses for "clear".
        if (DownloadManager.instance.currentNotificationId != 0) {
            DownloadManager.instance.cancelNotification(DownloadManager.instance.currentNotificationId)
            DownloadManager.instance.cancelNotification(-1)
        }
        DlnaSearchManager.instance.detach()
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onSchemeSwitchTab(message: EventMessage<Any>) {
        // Switches tab only for messages tagged with SchemeHandler's switchKey whose payload is a
        // String module id; other messages are ignored.
        if (message.tag != null && SchemeHandler.instance.switchKey == message.tag) {
            if (message.obj is String) {
                val module_id = message.obj as String
                mainPanel?.selectTabByModuleId(module_id)
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventFromDLNA(message: EventMessage<Any?>) {
        // Paused playback and device changes leave the floating entry as it is.
        if (message.code == DlnaEvent.playing) {
            dlnaFloatEnterView.visibility = View.VISIBLE
        } else if (message.code == DlnaEvent.stopped) {
            dlnaFloatEnterView.visibility = View.GONE
        }
    }

    /**
     * Listens for storage media changes on file URIs.
     */
    private fun registerMediaReceiver() {
        downloadReceiver = DownloadReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_MEDIA_SHARED)
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_CHECKING)
        filter.addAction(Intent.ACTION_MEDIA_EJECT)
        filter.addAction(Intent.ACTION_MEDIA_REMOVED)
        filter.addDataScheme("file")
        registerReceiver(downloadReceiver, filter)
    }

    fun loadDownloadList() {
        // Loads the saved tasks and, when there are one or two tabs, prunes or merges them against
        // the menu entries. It then clears the in-memory lists and sorts each remaining task:
        // successful ones go to the application's bean list, and all others go to
        // DownloadManager.download. With no tabs or three or more, no pruning happens.
        DownloadRepository.instance.loadBeans(object : TaskCallback<ArrayList<DownloadData>> {
            override fun onSuccess(response: ArrayList<DownloadData>, bizResult: DbTask) {
                downloadList = response
                if (1 == application.tabBeans.size) {
                    removeDownloadsByKey(application.firstMenuKey)
                } else if (2 == application.tabBeans.size) {
                    removeDownloadsByPair(application.firstMenuKey, application.secondMenuKey)
                }
                StarsChinaTvApplication.instance.beanList.clear()
                DownloadManager.instance.downloadList.clear()
                for (bean in response) {
                    if (bean.state == DownloadManager.STATE_SUCCESS) {
                        StarsChinaTvApplication.instance.addBean(bean)
                    } else {
                        DownloadManager.instance.download(bean)
                    }
                }
            }

            override fun onFailure(errorMsg: String, bizResult: DbTask) {}
        })
    }

    /**
     * When the filter finds no entries for the two menu keys, each saved task whose state is not
     * STATE_WAITING is deleted from the repository, the list and the download manager. Otherwise a
     * non-empty list is merged with the filter's entries. removeDownloadsByKey does the same for
     * one key.
     */
    private fun removeDownloadsByPair(firstMenuKey: String, secondMenuKey: String) {
        downloadList?. let {
            val defList: List<DownloadData>? = DownloadFilter.instance.filterByPair(firstMenuKey, secondMenuKey)
            if (defList!!.isEmpty()) {
                // 一级菜单没有数据时，移除状态不为2的任务
                val downloadIterator = it.iterator() as MutableIterator<DownloadData>
                while (downloadIterator.hasNext()) {
                    val beanDown = downloadIterator.next()
                    if (beanDown.state != DownloadManager.STATE_WAITING) {
                        DownloadRepository.instance.remove(beanDown.id)
                        downloadIterator.remove()
                        DownloadManager.instance.removeTask(beanDown)
                    }
                }
            } else if (!defList.isEmpty() && !it.isEmpty()) {
                // 合并定义的列表
                DownloadFilter.instance.mergeInto(defList, it)
            }
        }
    }

    private fun removeDownloadsByKey(firstMenuKey: String) {
        downloadList?. let {
            val defList: List<DownloadData>? = DownloadFilter.instance.filterByKey(firstMenuKey)
            if (defList!!.isEmpty()) {
                // 一级菜单没有数据时，移除状态不为2的任务
                val downloadIterator = it.iterator() as MutableIterator<DownloadData>
                while (downloadIterator.hasNext()) {
                    val beanDown = downloadIterator.next()
                    if (beanDown.state != DownloadManager.STATE_WAITING) {
                        DownloadRepository.instance.remove(beanDown.id)
                        downloadIterator.remove()
                        DownloadManager.instance.removeTask(beanDown)
                    }
                }
            } else if (!defList.isEmpty() && !it.isEmpty()) {
                // 合并定义的列表
                DownloadFilter.instance.mergeInto(defList, it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for REQUEST_CODE, which other code reads through requestCode, are passed on
        // as an activityResult event.
        if (requestCode == REQUEST_CODE) {
            Logger.instance.warn(TAG, "onActivityResult")
            EventBus.getDefault().post(EventMessage<Any?>(EventKeys.instance.activityResult))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Back is consumed whenever the panel exists. Example: a first press at 0 ms shows the
            // toast and schedules a reset at 3000 ms; a second press at 2000 ms finishes, while
            // one at 3500 ms starts the cycle again.
            keyCode == KeyEvent.KEYCODE_BACK && mainPanel != null -> {
                if (!mainPanel!!.isBackHandled()) {
                    if (exitPending) {
                        MobclickAgent.onKillProcess(this)
                        finish()
                    } else {
                        exitPending = true
                        Toast.makeText(this, "再按一次退出手机电视", Toast.LENGTH_LONG).show()
                        handler.postDelayed({ exitPending = false }, 3000)
                    }
                }
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * Runs only when shouldShowSurvey returns true. The positive answer leads to a rating prompt
     * that can open the market page, and the negative answer leads to a feedback prompt that can
     * call openFeedback. Each handler dismisses its own dialog before opening the next one.
     */
    private fun showSurveyDialogs() {
        if (shouldShowSurvey(context)) {
            surveyDialog = DialogHelper.showCustomDialog(context, true, false,
                    AppResources.instance.getString(R.string.survey_content), AppResources.instance.getString(R.string.survey_positive), AppResources.instance.getString(R.string.survey_negative),
                    { // 好评认可之后展示确认框询问是否跳转
                        surveyDialog?.dismiss()
                        markDialog = DialogHelper.showCustomDialog(context, true, false,
                                AppResources.instance.getString(R.string.mark_content), AppResources.instance.getString(R.string.mark_positive), AppResources.instance.getString(R.string.mark_negative),
                                {
                                    markDialog?.dismiss()
                                    // 用户同意转去应用市场
                                    val packageName: String = application.packageName
                                    openMarketPage(context, packageName)
                                },
                                {
                                    markDialog?.dismiss()
                                    // 不转应用市场，啥也不用干
                                })
                    },
                    {
                        surveyDialog?.dismiss()
                        // 用户不认可，询问是否提意见
                        adviceDialog = DialogHelper.showCustomDialog(context, true, false,
                                AppResources.instance.getString(R.string.advice_content), AppResources.instance.getString(R.string.advice_positive), AppResources.instance.getString(R.string.advice_negative),
                                {
                                    adviceDialog?.dismiss()
                                    openFeedback()
                                },
                                {
                                    adviceDialog?.dismiss()
                                    // 啥也不用干
                                })
                    })
        }
    }

    private fun openMarketPage(context: Context, packageName: String) {
        // When no activity handles the market URI, the exception is caught and a thank-you toast
        // is shown instead.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(goToMarket)
            MobclickAgent.onEvent(context, "go_to_market_passive")
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.resources.getString(R.string.thanks),
                    Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    private fun openFeedback() {
        val intent = Intent()
        intent.setClass(this, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.extraTitleKey, "意见反馈")
        // Builds the feedback URL from the base followed by four key=value pairs joined by "&":
        // the session id, the value from getMacAddress, the app version and the API key.
        val feedbackBuilder = StringBuilder(AppConfig.feedbackUrl)
        feedbackBuilder.append("?").append(ParamKeys.sessionHash).append("=").append(ConfigKeys.instance.manager.sessionId)
                .append("&").append(ParamKeys.userId).append("=").append(DeviceUtils.getMacAddress(StarsChinaTvApplication.instance)).append("&").append(ParamKeys.appVersion)
                .append("=").append(AppConfig.version).append("&").append(ParamKeys.appKey).append("=").append(AppConfig.apiKey)
        intent.putExtra(WebViewActivity.extraUrlKey, feedbackBuilder.toString())
        startActivity(intent)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventTabChange(eventMessage: EventMessage<*>) {
        val isTab = TabNavigator.getTabChangeKey() == eventMessage.tag
    }

    override fun onEnterForeground(app: Application) {
        val isTop = StarsChinaTvApplication.instance.isCurrentActivity(this)
        Logger.instance.info("ForegroundUtil", "MainActivity onApplicationEnterForeground! istop $isTop")
        // Only counts when this activity is on top.
        if (!StarsChinaTvApplication.instance.isCurrentActivity(this)) {
            return
        }
        foregroundTime = System.currentTimeMillis()
        // Elapsed time is cut to whole seconds before it is compared with
        // SplashActivity2.getTimeout. Example: background at 10,000 ms and foreground at 75,000 ms
        // gives 65, so with a timeout of 60 the flag is true. showSplash is then set only if the
        // stored counter also equals this instance's hashCode.
        val passTime: Long = (foregroundTime - backgroundTime) / 1000
        val timeout: Long = SplashActivity2.getTimeout()
        val timeoutFlag = passTime > timeout
        showSplash = SplashActivity2.getCounter() == hashCode() && timeoutFlag
    }

    override fun onEnterBackground(app: Application) {
        Logger.instance.info("ForegroundUtil", "MainActivity onApplicationEnterBackground!")
        // Stores this instance's hashCode so that onEnterForeground can tell whether this same
        // activity went to the background.
        SplashActivity2.setCounter(hashCode())
        backgroundTime = System.currentTimeMillis()
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val REQUEST_CODE = 1
        val requestCode = REQUEST_CODE
        private const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"
        private const val AD_URL = "http://ads.example/sia?ad_id=2413"
        /**
         * Works out to 432,000,000 ms, which still fits in an Int.
         */
        private const val SURVEY_INTERVAL = 60 * 60 * 1000 * 24 * 5 // 5天
        /**
         * Works out to 18,000,000 ms.
         */
        private const val SURVEY_MIN_DURATION = 60 * 60 * 1000 * 5 // 5小时
    }
}
