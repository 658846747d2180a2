/*
 * Sets up the app process and keeps app-wide state: storage paths for downloads, a list of known
 * downloads, and the last started activity. onCreate sets the static instance first, then the
 * channel, server, image loading, storage paths, downloads, crash reporting, speech, sharing, ads
 * and a DLNA manager, and starts push only in the main process. playChannel is the entry point for
 * playback: it filters out repeated taps, checks the network and carrier, and may show a dialog
 * before opening the web page. Storage paths come from refreshStorage at startup and from
 * selectStorage when the user picks a volume.
 */
package com.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.app.push.CustomPushService
import com.app.push.PushGTIntentService
import com.app.webview.WebViewActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.iflytek.cloud.SpeechUtility
import com.igexin.sdk.PushManager
import com.lehoolive.dlna.core.SystemManager
import com.tencent.bugly.crashreport.CrashReport
import valtalio.cast.R
import java.io.File
import org.greenrobot.eventbus.Subscribe
import unnamed.AppConfig
import unnamed.AppInfo
import unnamed.BizDatabase
import unnamed.CacheManager
import unnamed.ChannelItem
import unnamed.ChannelType
import unnamed.ContentInfo
import unnamed.ContentItem
import unnamed.DbHelper
import unnamed.DialogHelper
import unnamed.EventBusRegistry
import unnamed.DownloadData
import unnamed.DownloadManager
import unnamed.EventMessage
import unnamed.ItemInfo
import unnamed.LoginModel
import unnamed.Logger
import unnamed.ScanPrefs
import unnamed.SdCardInfo
import unnamed.SecondaryDatabase
import unnamed.SharedPreferencesUtils
import unnamed.ShareSdk
import unnamed.StorageHelper
import unnamed.UserSession
import unnamed.ViewStateChecker
import unnamed.DeviceUtils
import unnamed.ImageConfig
import unnamed.AdInit
import unnamed.ChannelUtils

class StarsChinaTvApplication : BaseApplication() {
    /**
     * Downloads known to the app, kept unique by id through addBean; recordVideoHit searches it
     * for a finished download matching a content item.
     */
    val beanList = ArrayList<DownloadData>()
    /**
     * Time of the last accepted playChannel tap in milliseconds; a posted task resets it to 0 one
     * second later.
     */
    private var lastClickTime: Long = 0
    private lateinit var mNetworkDialog: Dialog
    private lateinit var mMobileTrafficDialog: Dialog

    companion object{
        /**
         * Set as the first step after super.onCreate, so instance works for any code that runs
         * later in startup.
         */
        lateinit var application: StarsChinaTvApplication
        val instance: StarsChinaTvApplication get() = application
        private var database: BizDatabase? = null
        private var secondaryDb: SecondaryDatabase? = null
        var taskList:ArrayList< ChannelType>? = null

        val tag = "StarsChinaTvApplication"
        val adDownloadTag = "AdStarsDownload"
        val downloadTag = "StarsDownload"
        /**
         * Appended to a volume root, so a root "/storage/sdcard1" with downloadTag gives
         * "/storage/sdcard1/Android/data/dopool.player/StarsDownload/".
         */
        val dataDirSuffix = File.separator + "Android" + File.separator + "data" + File.separator + "dopool.player" + File.separator
        val dbName: String = "bizdata_db"
        /**
         * 获取业务数据库，首次调用时创建
         *
         * @return 数据库对象
         */
        fun getDatabase(context: Context): BizDatabase {
            // Created on the first call and reused afterwards, so only the first caller's context
            // is used to open the database.
            if (database == null) {
                database = BizDatabase(DbHelper(context, dbName, null).writableDatabase)
            }
            return database!!
        }

        fun getSecondaryDb(context: Context): SecondaryDatabase {
            if (secondaryDb == null) {
                // Calling this also creates the main database if it does not exist yet.
                secondaryDb = getDatabase(context).newSecondaryDb()
            }
            return secondaryDb!!
        }
    }

    /**
     * Ad download directory on the selected volume, built like cacheDirPath but with
     * adDownloadTag.
     */
    private var cacheDirPathSecondary: String = ""
    private val mainHandler = Handler(Looper.getMainLooper())

    private var screenMinSize: Int = 0

    @SuppressLint("SdCardPath")
    var cacheDirPath :String = ""
        private set

    /**
     * Download directory on a volume that is not checked, set only by refreshStorage when more
     * than one volume exists.
     */
    var cacheDirPathFallback: String = ""
        private set

    var storageList: List<SdCardInfo> = ArrayList()
        private set


    var storageRoot: String? = null
        private set


    private var cacheDirPathFallbackSecondary: String=""

    /**
     * Hash of the most recently started activity, compared by isCurrentActivity.
     */
    private var activityHash: Int = 0

   override fun onCreate() {
        super.onCreate()
       application = this
       initChannel()
        // On TV devices the server is set from saved preferences, but the call below runs
        // afterwards on every device.
        if (ViewStateChecker.isTvDevice(this)) {
            AppConfig.setServer(SharedPreferencesUtils.instance!!.getServerName())
        }
        EventBusRegistry.register(this)

        AppConfig.setServer(ViewStateChecker.getServerName(this))
       AppInfo.channel = ViewStateChecker.getServerName(applicationContext)

       val cacheDir = cacheDir
       val externalCacheDir = externalCacheDir

        Fresco.initialize(this)
        ImageConfig.init(this)
        // Storage paths are filled here, before the download manager and cache manager start.
        refreshStorage()
        DownloadManager.init(this)
        CacheManager.instance.start()
       initAccount()
       // initChannel has already run, so initCrashReport can read the channel through
       // DeviceUtils.getChannel.
       initEarlyExtras()
        initCrashReport()
       initSpeech()
        initShareSdk()
        AdInit.init(applicationContext)
       initLateExtras()
       initSystemManager()

        // Push setup runs only in the process named after the package, so extra processes of the
        // app do not start it again.
        if (isMainProcess()) {
            if (ViewStateChecker.isXiaomi()) {
                Logger.info(tag, "mi_push init")
                initMiPush()
            } else {
                initGetuiPush()
                Logger.info(tag, "getui_push init")
            }
        }
        registerActivityCallbacks()
    }

    private fun initSystemManager() {
        SystemManager.getInstance().init(this)
    }


   private fun initChannel() {
        val channelCode = ChannelUtils.getChannelCode(applicationContext)
        var channel = channelCode
        // TextUtils.isEmpty is true for both null and "", so either case stores "unknown".
        if (TextUtils.isEmpty(channelCode)) {
            channel = "unknown"
        }
        DeviceUtils.setChannel(this, channel)
    }

   private fun initShareSdk() {
        ShareSdk.initQq("YOUR_QQ_APP_ID")
        ShareSdk.initWechat("YOUR_WECHAT_APP_ID")
        ShareSdk.initWeibo("YOUR_WEIBO_APP_KEY")
    }

   private fun initAccount() {
        // With a token present, the session is cleared before LoginModel saves a token, so the
        // order of these two calls matters.
        if (!TextUtils.isEmpty(UserSession.getAccessToken())) {
            UserSession.clear()
            LoginModel(this).saveToken()
        }
    }
   private fun registerActivityCallbacks() {
        addActivityCallback(object : BaseApplication.ActivityCallback {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                // Updated on every start, so the value always names the last started activity,
                // even after it is stopped.
                activityHash = activity.hashCode()
                Logger.debug("devtag", "started" + activity.localClassName)
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }
    fun isCurrentActivity(activity: Activity): Boolean {
        // Returns true only when the activity's hash equals the one stored at its last start.
        return if (activityHash == activity.hashCode()) {
            true
        } else false

    }

    private fun isMainProcess(): Boolean {
        val activityManager = this
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If runningAppProcesses is null, iterating it throws, and the catch below returns false.
        val info = activityManager.runningAppProcesses
        val mainProcess = packageName
        val pid = android.os.Process.myPid()
        try {
            for (runningAppProcessInfo in info) {
                if (runningAppProcessInfo.pid == pid && mainProcess == runningAppProcessInfo.processName) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            return false
        }

    }

   private fun initMiPush() {

    }

   private fun initSpeech() {
        try {
            SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID")
        } catch (e: Exception) {
            Logger.error(tag, "initSpeech error ")
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        CacheManager.instance.stop()
        EventBusRegistry.unregister(this)
    }

    private fun initCrashReport() {
        val strategy = CrashReport.UserStrategy(applicationContext)
        strategy.setAppChannel(DeviceUtils.getChannel(this))
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true, strategy)
    }

   private fun initGetuiPush() {
        PushManager.getInstance().initialize(
            this.applicationContext,
            CustomPushService::class.java
        )
        PushManager.getInstance().registerPushIntentService(
            this.applicationContext,
            PushGTIntentService::class.java
        )
    }
   private fun initLateExtras() {

    }

   private fun initEarlyExtras() {

    }

    fun selectStorage(type:String,`val`:Boolean) {
        val size = storageList.size
        for (i in 0 until size) {
            // Names match without regard to case; each matching entry gets `val` and each other
            // entry gets the opposite value.
            if (type.equals(storageList[i].name, true)) {
                storageList[i].isDefaultChecked = `val`
                // If several entries match, the last one's paths win.
                cacheDirPath = storageList[i].path + dataDirSuffix +
                        downloadTag + File.separator
                cacheDirPathSecondary=storageList[i].path+ dataDirSuffix+ adDownloadTag + File.separator
                storageRoot=storageList[i].path
                CacheManager.ensureDir(cacheDirPath)
                CacheManager.ensureDir(cacheDirPathSecondary)

                // A null path is stored as an empty string under "sdcard_path".
                var rootPath: String = storageList[i].path ?: ""

                ScanPrefs.INSTANCE.saveValue(this, "sdcard_path", rootPath)
            } else {
                storageList[i].isDefaultChecked= !`val`
            }
        }
    }

   fun refreshStorage() {

        val cacheDir = cacheDir
        val externalCacheDir = externalCacheDir

        storageList = loadStorageList()
        // An empty list leaves all paths as they were.
        if (storageList.size != 0) {
            // With one volume, it is used whatever its checked flag, and the fallback paths stay
            // unchanged.
            if (1 == storageList.size) {

                cacheDirPath = storageList[0].path + dataDirSuffix +
                        downloadTag + File.separator
                storageRoot = storageList[0].path
                cacheDirPathSecondary=storageList[0].path+ dataDirSuffix+ adDownloadTag + File.separator
            } else {
                val size = storageList.size
                for (i in 0 until size) {
                    // With several volumes, the checked one sets the main paths and each unchecked
                    // one overwrites the fallback paths. For A (checked) and B, main paths point
                    // under A and fallback paths under B. If none is checked, the main paths keep
                    // their old values.
                    if (storageList[i].isDefaultChecked) {
                        cacheDirPath = storageList[i].path + dataDirSuffix +
                                downloadTag + File.separator
                        storageRoot = storageList[i].path

                        cacheDirPathSecondary=storageList[i].path+ dataDirSuffix+ adDownloadTag + File.separator
                    } else {
                        cacheDirPathFallback = storageList[i].path + dataDirSuffix +
                                downloadTag + File.separator
                        cacheDirPathFallbackSecondary=storageList[i].path+ dataDirSuffix+ adDownloadTag + File.separator
                    }
                }
            }
        }

    }

    fun loadStorageList():List<SdCardInfo> {
        val storageHelper = StorageHelper(this)
        return storageHelper.storageItems
    }


    fun playChannel(context:Context,ch: ContentItem,position: String ){
        // Taps within 500 ms of the last accepted one are dropped; a tap at 1000 then another at
        // 1300 gives a gap of 300, so the second is ignored.
        if (System.currentTimeMillis() - lastClickTime <= 500) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // Resets the tap time after one second, so the next tap passes the check no matter how
        // recent the last one was.
        mainHandler.postDelayed(Runnable { lastClickTime = 0 }, 1000)
        // The special position value marks a cached video; it skips the network check and is
        // looked up with isCached true.
        if ("缓存视频" != position) {
            recordVideoHit(context,ch, false)
        }
        if ("缓存视频" != position
            && !DeviceUtils.isNetworkAvailable(context)
        ) {
            Toast.makeText(context, R.string.network_bad, Toast.LENGTH_LONG).show()
            return
        }
        if ("缓存视频" == position) {
            recordVideoHit(context,ch, true)
        } else if ("WIFI" == DeviceUtils.getNetworkType(context)) {
            openDoubanPage(context, ch, position, false, false)
        } else if (DeviceUtils.isMobileNetwork(context)) {
            // Only for this one operator name can the traffic dialog appear; the next operator
            // name goes straight to the page, and any other operator gets the network dialog.
            if ("中国移动" == DeviceUtils.getOperatorName(context)) {
                val tipTime = SharedPreferencesUtils.instance!!.mobileTrafficTipTime
                if (UserSession.isLoggedIn() && UserSession.getUserInfo() != null
                    && SharedPreferencesUtils.instance!!.isMobileDownload
                    && (tipTime == 0L || System.currentTimeMillis() - tipTime > 24 * 3600 * 1000)
                ) {
                    showMobileTrafficDialog(context, ch, position)
                } else {
                    showNetworkDialog(context, ch, position)
                }
            } else if ("中国联通" == DeviceUtils.getOperatorName(context)) {
                openDoubanPage(context, ch, position, false, false)
            } else {
                showNetworkDialog(context, ch, position)
            }
        } else {
            openDoubanPage(context, ch, position, false, false)
        }
    }


    private fun showMobileTrafficDialog(context:Context, ch: ContentItem, position:String) {
        val content = context.getString(R.string.mobile_traffic_tips)
        val leftText = context.getString(R.string.buy)
        val rightText = context.getString(R.string.continue_watch)
        // The listeners read the field only when clicked, after this assignment has run.
        mMobileTrafficDialog = DialogHelper.showCustomDialog(
                context,
                true, false,
                content, leftText, rightText,
                View.OnClickListener {
                    // Only the first listener records the tip time, so choosing the trailing
                    // lambda leaves the tip free to show again.
                    mMobileTrafficDialog.dismiss()
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.extraUrlKey, AppConfig.vipUrl)
                    context.startActivity(intent)
                    SharedPreferencesUtils.instance!!.setMobileTrafficTipTime(System.currentTimeMillis())
                })
        { mMobileTrafficDialog.dismiss()
            openDoubanPage(context,ch,position,true,false)
        }
    }

    /**
     * 查找与该内容匹配且已下载完成的缓存，组装频道数据并打印日志
     *
     */
    private fun recordVideoHit(context:Context,content: ContentItem,isCached:Boolean){

        for (i in 0 until beanList.size) {
            val bean = beanList[i]
            var recommendVid = 0
            try {
                recommendVid = content.itemId
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            // A bean matches only when the item id is non-zero, equals the bean id, and the bean's
            // soFarBytes equals its totalBytes. The first match ends the search. If reading itemId
            // throws, recommendVid stays 0 and nothing matches.
            if (recommendVid != 0 &&
                bean.id == recommendVid &&
                bean.soFarBytes == bean.totalBytes
            ) {
                val ch = ChannelItem()
                ch.itemId=bean.id
                ch.caption=bean.fileName
                ch.setType(1)
                ch.status=bean.status
                ch.name=content.title
                ch.imageUrl=bean.imageUrl
                ch.info= ContentInfo()
                ch.info?.priority = bean.id
                ch.items = ArrayList<ItemInfo>()
                val item = ItemInfo()
                item.id=bean.filePath
                ch.items?.add(item)
                ch.filePath=bean.filePath
                ch.setViewType(1)
                Logger.info(tag, "vid:" + ch.itemId + ",purlId:" + ch.info?.purlId)

                return
            }
        }



    }

    private fun showNetworkDialog(context:Context,ch: ContentItem, position: String) {
        // A dialog can't be shown from an Application context, so the page opens directly in that
        // case.
        if (context !is Application) {
            try {
                mNetworkDialog = DialogHelper.showNetworkHintDialog(context,View.OnClickListener {
                    mNetworkDialog.dismiss()
                    openDoubanPage(context,ch,position,true,false)
                },
                    View.OnClickListener {
                        mNetworkDialog.dismiss()
                    })
            } catch (e: Exception) {
                openDoubanPage(context, ch, position, false, false)
            }

        } else {
            openDoubanPage(context, ch, position, false, false)
        }
    }
    /**
     * Every call opens the same web page with an empty title.
     */
    private fun openDoubanPage(context: Context, ch: ContentItem,
                               position:String,confirmed:Boolean,option:Boolean) {
        val intent = Intent(context, WebViewActivity::class.java)
        // NEW_TASK lets this start the activity from a non-activity context, such as the
        // Application passed by showNetworkDialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(WebViewActivity.extraUrlKey, "https://m.douban.com/movie/")
        intent.putExtra(WebViewActivity.extraTitleKey, "")
        context.startActivity(intent)
    }

    fun addBean(bean: DownloadData) {
        // Duplicates are judged by id only; a second bean with an existing id is dropped, even if
        // its other fields differ.
        if (!containsBean(bean)) {
            beanList.add(bean)
        }
    }

    private fun containsBean(bean: DownloadData): Boolean {
        for (item in beanList) {
            if (item.id==bean.id) {
                return true
            }
        }
        return false

    }

    fun updateScreenSize() {
        val dm = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.heightPixels
        val width = dm.widthPixels
        // Stores the smaller side, so 1920 by 1080 gives 1080 in either orientation.
        if (width > height) {
            screenMinSize = height
        } else {
            screenMinSize = width
        }
    }

    @Subscribe
    fun onEventFromSdk(event: EventMessage<*>) {
        val action = event.code
    }


    fun onAppReady() {
    }
}
