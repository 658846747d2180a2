/*
 * Builds a settings screen whose toggles, rows and dialogs act at once on shared app state rather
 * than through a save step. onCreate inflates the data-binding layout, hands display to
 * SettingsPresenter, then initViews restores each checkbox from stored values and routes row taps
 * to this activity's onClick, which dispatches on view id. The cache size is computed off the main
 * thread and written back into the layout, and it is recomputed after the clear-cache dialog runs.
 * A debug-only long press on the About row posts a test notification whose label cycles through a
 * shared counter.
 */
package com.app.mine.setting

import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import android.widget.Toast

import com.app.StarsChinaTvApplication
import com.app.base.activity.StatusActivity
import com.app.controller.ControllerActivity
import com.app.service.response.RspConfig
import com.app.webview.FeedbackActivity
import com.app.webview.WebViewActivity
import com.igexin.sdk.PushManager
import com.umeng.analytics.MobclickAgent

import valtalio.cast.R

import java.math.BigDecimal

import unnamed.ActivitySettingBinding
import unnamed.AppConfig
import unnamed.AppResources
import unnamed.CacheCleaner
import unnamed.ConfigKeys
import unnamed.Constants.ParamKeys.INSTANCE as ParamKeys
import unnamed.DataCallback
import unnamed.DeviceUtils
import unnamed.DialogHelper
import unnamed.DownloadManager
import unnamed.FileUtils
import unnamed.NetPromptHelper
import unnamed.PushHelper
import unnamed.SettingsPresenter
import unnamed.SharedPreferencesUtils
import unnamed.ToastUtils
import unnamed.ViewStateChecker
import android.databinding.DataBindingUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the single click listener for most rows, so each row must be registered in initViews and
 * also handled in onClick's when block to do anything.
 */
class SettingActivity : StatusActivity(), View.OnClickListener {
    companion object {
        /**
         * Lives in the companion object, so the cycle position survives leaving and reopening this
         * screen within the same process.
         */
        var adCounter: Int = 1
    }

    private lateinit var binding: ActivitySettingBinding

    private lateinit var rootView: View
    private lateinit var context: Context
    /**
     * Built once in initViews and reused for every clear-cache tap; the button handlers reach it
     * through this field to dismiss it.
     */
    private var cacheDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_setting, null, false)
        rootView = binding.root
        setContentView(binding.root)
        val presenter = SettingsPresenter(this)
        binding.presenter = presenter
        // The presenter fills the bound layout first; initViews then overwrites specific views
        // such as the checkboxes and the file size text.
        presenter.showSettings()

        // Must be assigned before initViews, since initViews, its listeners and the background
        // cache-size task all read this lateinit field and would throw if it were unset.
        context = this

        initViews()
    }

    private fun initViews() {
        val pb = rootView.findViewById<ProgressBar>(R.id.progressBar)
        pb.indeterminateDrawable = AppResources.instance.getDrawable(R.drawable.progress)
        val cbxNetPrompt = rootView.findViewById<CheckBox>(R.id.cbx_netprompt)
        val enable = NetPromptHelper.isNetPromptEnabled(context)
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not re-run the push toggling below.
        cbxNetPrompt.isChecked = enable
        cbxNetPrompt.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                NetPromptHelper.setNetPromptEnabled(context, checked)
                val map = HashMap<String, String?>()

                // Each toggle updates the stored flag, the push library's own switch and
                // PushHelper together, so all three stay in step; the map is filled but not passed
                // anywhere in this method.
                if (checked) {
                    PushManager.getInstance().turnOnPush(applicationContext)
                    PushHelper.enablePush(context)
                    map["on-off"] = "open"
                } else {
                    PushManager.getInstance().turnOffPush(applicationContext)
                    PushHelper.disablePush(context)
                    map["on-off"] = "close"
                }
            }
        })

        val cbxMobileDownload = rootView.findViewById<CheckBox>(R.id.cbx_mobile_download)
        val sp = SharedPreferencesUtils.instance
        val downloadEnabled = sp.isMobileDownload
        // Restored before the listener is attached, so opening the screen does not trigger
        // cancellation.
        cbxMobileDownload.isChecked = downloadEnabled
        cbxMobileDownload.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
                sp.isMobileDownload = checked
                // Cancelling happens only when the option is switched off while the device is on a
                // mobile network; on Wi-Fi nothing is cancelled, and switching it on cancels
                // nothing.
                if (!checked) {
                    if (DeviceUtils.isMobileNetwork(context)) {
                        val downloadingList = DownloadManager.instance.downloadList
                        // A filtered copy is taken first so that cancelDownload is not called
                        // while iterating the manager's live list.
                        val ddList = downloadingList.filter { it.state == 3 }
                        ddList.forEach {
                            DownloadManager.instance.cancelDownload(it)
                        }
                    }
                }
            }
        })

        val layoutUpdate = rootView.findViewById<View>(R.id.layout_updata)
        layoutUpdate.setOnClickListener(this)
        val layoutAbout = rootView.findViewById<View>(R.id.layout_about)
        layoutAbout.setOnClickListener(this)

        val isDebug = ViewStateChecker.isDebug(applicationContext)
        if (isDebug) {
            // Returning false leaves the long press unconsumed, so the ordinary click listener can
            // still fire on release and open the About screen as well.
            layoutAbout.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View?): Boolean {
                    showAdNotification()
                    return false
                }

            })
        }

        val layoutDownload = rootView.findViewById<View>(R.id.layout_download)
        layoutDownload.setOnClickListener(this)

        val feedback = rootView.findViewById<View>(R.id.feedback)
        feedback.setOnClickListener(this)

        val mark = rootView.findViewById<View>(R.id.mark)
        mark.setOnClickListener(this)

        rootView.findViewById<View>(R.id.layout_dlna).setOnClickListener(this)
        rootView.findViewById<View>(R.id.layout_cast_status).setOnClickListener(this)

        rootView.findViewById<View>(R.id.layout_clearCache).setOnClickListener(this)
        updateCacheSize()
        // Building the dialog here, after context is set, means onClick only has to show it.
        createClearCacheDialog()

        binding.controllerEntry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@SettingActivity, ControllerActivity::class.java)
                startActivity(intent)
            }
        })
    }

    private fun updateCacheSize() {
        // The directory walk runs on an io thread and only the final text is delivered on the main
        // thread, because the TextView may be touched only from the main thread.
        Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                val cache = FileUtils.getSizeMb(FileUtils.getCacheDirectory(context))
                val appCache = FileUtils.getSizeMb(StarsChinaTvApplication.application.cacheDir)
                val total = cache + appCache
                // Both sizes are summed and rounded half-up to two places, so 1.234 plus 2.222
                // gives 3.456, which becomes "3.46M"; a total of 3.5 prints as "3.5M", since the
                // Float string drops trailing zeros.
                emitter.onNext(BigDecimal(total.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat().toString() + "M")
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(size: String) {
                        val vFileSize = rootView.findViewById<TextView>(R.id.file_size)
                        vFileSize.text = size
                    }

                })
    }

    /**
     * The first listener clears the caches and the second only dismisses; both dismiss before
     * doing anything else, so the dialog closes even if clearing takes time.
     */
    private fun createClearCacheDialog() {
        cacheDialog = DialogHelper.showClearCacheDialog(context, false, false, object : View.OnClickListener {
            override fun onClick(view: View?) {
                cacheDialog?.dismiss()
                FileUtils.clearCacheDirectory(context)
                CacheCleaner.instance.clearAll()
                // A throwaway WebView is created only to call clearCache, which empties the
                // resource cache shared by the app's WebViews, with true also removing disk files;
                // it is destroyed straight away.
                val webview = WebView(context)
                webview.clearCache(true)
                webview.destroy()
                // Recomputes the size label so the row shows the cache after clearing instead of
                // the old figure.
                updateCacheSize()
                MobclickAgent.onEvent(context, "con_clear_cache")
            }

        }, object : View.OnClickListener {
            override fun onClick(view: View?) {
                cacheDialog?.dismiss()
            }

        })
    }

    /**
     * Shows the toast warning first, then opens the storage-choice dialog with the application's
     * storage list.
     */
    private fun showSdCardWarning() {
        Toast.makeText(context, "缓存过程中切换SD卡可能导致缓存失败", Toast.LENGTH_SHORT).show()
        DialogHelper.showDownloadSettings(context, true, StarsChinaTvApplication.application.storageList)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View) {
        // One Intent is created for every click, but only the About branch uses it.
        val aboutIntent = Intent()
        when (v.id) {
            // Shows the dialog prepared in initViews rather than creating a new one for each tap.
            R.id.layout_clearCache -> DialogHelper.showDialog(cacheDialog)
            R.id.layout_about -> {
                aboutIntent.setClass(this, AboutActivity::class.java)
                context.startActivity(aboutIntent)
            }
            R.id.layout_download -> showSdCardWarning()
            R.id.layout_updata -> {
                ConfigKeys.getUpdater().checkUpdate(this, false, object : DataCallback<RspConfig> {
                    override fun onSuccess(item: RspConfig) {
                    }

                    override fun onError(t: Throwable) {
                    }

                })
            }
            R.id.layout_dlna -> {
                MobclickAgent.onEvent(context, "click_project_assistant")
                val assistant = Intent()
                assistant.setClass(context, WebViewActivity::class.java)
                assistant.putExtra(WebViewActivity.extraTitleKey, "手机助手")
                // The title and URL go in as extras under WebViewActivity's own keys, which that
                // activity reads to decide what to load.
                assistant.putExtra(WebViewActivity.extraUrlKey, AppConfig.assistantUrl)
                startActivity(assistant)
            }
            R.id.layout_cast_status -> {
                val castStatusIntent = Intent()
                castStatusIntent.setClass(this, CastStatusActivity::class.java)
                startActivity(castStatusIntent)
            }
            R.id.mark -> {
                //跳转商店
                val packageName = StarsChinaTvApplication.application.packageName
                openMarket(context, packageName)
            }
            R.id.feedback -> {
                val feedback = Intent()
                feedback.setClass(this, FeedbackActivity::class.java)
                feedback.putExtra(WebViewActivity.extraTitleKey, "意见反馈")
                val sessionId = ConfigKeys.getUpdater().sessionId
                val deviceId = DeviceUtils.getDeviceId(StarsChinaTvApplication.application)
                // Builds the query string by hand as key=value pairs joined with &, with values
                // appended as they are and no URL encoding applied.
                val url = AppConfig.feedbackUrl + "?" +
                        ParamKeys.getSessionHash() + "=" + sessionId + "&" +
                        ParamKeys.getOsType() + "=" + AppConfig.version + "&" +
                        ParamKeys.getAppVersion() + "=" + deviceId + "&" +
                        ParamKeys.getAppKey() + "=" + AppConfig.apiKey
                feedback.putExtra(WebViewActivity.extraUrlKey, url)
                startActivity(feedback)
            }

        }
    }

    /**
     * Relies on an installed store app to handle the market scheme for this package id.
     */
    private fun openMarket(context: Context, packageName: String) {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
            // The analytics event is logged only after startActivity returns, so it is recorded
            // only when a store actually opened.
            MobclickAgent.onEvent(context, "go_to_market_positive")
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.resources.getString(R.string.thanks), Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Shared counter drives the label: starting at 1, successive calls show 2, 3, 4, then 4 % 4 =
     * 0 plus one gives 1, so the label keeps cycling through 1 to 4.
     */
    private fun showAdNotification() {

        adCounter %= 4
        adCounter++
        ToastUtils.instance.showToast("广告$adCounter")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name = "Happy Everyday"
        val text = "test"
        //设置通知标题
        val notificationTitle = "$name $text"
        var notification: Notification

        // This constructor takes a channel id, here "ad", and is available only from Android 8.0
        // (API 26) onward.
        var builder = Notification.Builder(this, "ad")

        //设置小图标
        builder.setSmallIcon(R.drawable.logo)
        //设置通知首次出现时， 通知条上的文字
        builder.setTicker(notificationTitle)
        // 设置该通知出现的时间，用于排序。 对应到 Notification 类中的变量为 when
        builder.setWhen(System.currentTimeMillis())
        builder.setDefaults(Notification.DEFAULT_ALL)
        //创建自定义样式通知
        var downLoadRemoteViews: RemoteViews
        // Chooses between two notification layouts depending on ViewStateChecker's isEmui check;
        // both must contain the notifyIcon and tv_filename views filled in below.
        if (ViewStateChecker.instance.isEmui()) {
            downLoadRemoteViews = RemoteViews(packageName, R.layout.notification_download_emui)
        } else {
            downLoadRemoteViews = RemoteViews(packageName, R.layout.notification_download)
        }
        val localImgId = R.mipmap.ic_launcher
        downLoadRemoteViews.setImageViewResource(R.id.notifyIcon, localImgId)
        //通知栏显示的控件ID、资源ID
        downLoadRemoteViews.setTextViewText(R.id.tv_filename, notificationTitle)
        builder.setContent(downLoadRemoteViews)
        notification = builder.build()
        // Plain assignment replaces any flags the builder had already set, leaving only
        // auto-cancel, so a tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL

        // The tag is fixed but the id comes from the clock truncated to an Int, so each call
        // normally posts a new notification next to earlier ones rather than replacing them.
        notificationManager.notify(name, System.currentTimeMillis().toInt(), notification)
    }

}
