/*
 * Decides whether to offer an app upgrade, then either shows a dialog or downloads the APK in the
 * background. A caller passes the activity and upgrade data to checkUpdate on the single shared
 * instance. Then handleUpgrade and startUpgrade filter out missing or hidden upgrades. The
 * activity is stored in a lateinit field that the path getters also read, so every other method
 * needs checkUpdate to have run first. forceUpdate is the caller's flag, separate from the
 * server's force_upgrade, and it turns on the "no new version" toasts and Wi-Fi-free downloads.
 */
package com.app.util

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.app.service.response.RspConfig

import valtalio.cast.R

import java.io.File

import unnamed.ApkDownloader
import unnamed.DeviceUtils
import unnamed.DownloadManager
import unnamed.DownloadTask
import unnamed.FileUtils
import unnamed.SharedPreferencesUtils

/**
 * 升级相关的操作
 */
class UpdateManager {
    private lateinit var mActivity: Activity
    private var downloader: DownloadTask? = null
    private var forceUpdate = false

    /**
     * The instance is created on first access and then reused, so the activity and flags from the
     * latest check replace the earlier ones.
     */
    companion object {
        private var sInstance: UpdateManager? = null
        private val DEVICE_TYPE_360 = "360sjzs"
        val instance: UpdateManager
            get() {
                if (sInstance == null) {
                    sInstance = UpdateManager()
                }
                return sInstance as UpdateManager
            }
    }

    /**
     * @param activity 启动升级的activity
     * @param forceUpdate 是否是强制升级
     * @param appBean apk新版本升级对象
     */
    fun checkUpdate(activity: Activity, forceUpdate: Boolean, appBean: RspConfig.DataBean.UpgradeBean?) {
        this.mActivity = activity
        this.forceUpdate = forceUpdate
        // A task held in downloader is cancelled before the new check starts.
        if (downloader != null) {
            downloader!!.cancel()
        }
        handleUpgrade(appBean)
    }

    private fun handleUpgrade(appBean: RspConfig.DataBean.UpgradeBean?) {
        // A null bean is silent unless forceUpdate is set, in which case the user is told no new
        // version exists.
        if (appBean == null) {
            if (forceUpdate) {
                Toast.makeText(mActivity, R.string.noNewVersion, Toast.LENGTH_LONG).show()
            }
            return
        }
        startUpgrade(appBean)
    }

    /**
     *
     * @param appBean 升级需要用到的字段都在此bean中
     */
    private fun startUpgrade(appBean: RspConfig.DataBean.UpgradeBean?) {
        if (appBean == null) {
            return
        }
        if (TextUtils.isEmpty(appBean.upgrade_url) || appBean.show_upgrade == false) {
            if (forceUpdate) {
                //不需要升级，跳过升级
                Toast.makeText(mActivity, R.string.noNewVersion, Toast.LENGTH_SHORT).show()
            }
            return
        }

        // The APK is saved under the last part of its URL.
        val name = appBean.upgrade_url.substringAfterLast('/')


        // The upgrade goes ahead if the server forces it, the caller forces it, or target_version
        // differs from the version stored when the user chose "later". A version the user put off
        // earlier is therefore skipped on normal checks.
        if (appBean.force_upgrade || forceUpdate || !TextUtils.equals(SharedPreferencesUtils.instance.getUpgradeVersion(), appBean.target_version)) {
            val apkIsExist = isApkDownloaded(appBean.upgrade_url, name)
            if (apkIsExist || forceUpdate) {//apk已下载或者forceUpdate为true时，弹出升级弹窗
                // The dialog is shown when the APK is already present or the caller forced the
                // check. apkIsExist decides whether its button installs or downloads.
                buildUpdateDialog(appBean, apkIsExist).show()
            } else {//在此时开启下载操作
                downloadApk(appBean.upgrade_url, name)
            }


        }
    }

    /**
     * 检查新版本apk是否已下载
     *
     * @param url          下载标示
     * @param downloadname 文件名
     */
    private fun isApkDownloaded(url: String, downloadname: String): Boolean {
        val downloadManager = DownloadManager.instance
        val downloadDir = mActivity.packageName + "/" + "download/files"
        return downloadManager.apkExists(url, downloadname, downloadDir)
    }

    /**
     * 下载新版本apk
     *
     * @param url          下载标示
     * @param downloadname 文件名
     */
    private fun downloadApk(url: String, downloadname: String) {
        // Without Wi-Fi the download happens only for a forced check. Otherwise this call does
        // nothing.
        if (DeviceUtils.isWifiConnected(mActivity) || forceUpdate) {
            // Deletes whatever is at filesDir/packageName/download/files before starting a new
            // download.
            deleteFile(apkPath)
            val dt = ApkDownloader.getInstance()
            dt.download(url, downloadname, null, forceUpdate)
        }
    }

    /**
     * 删除apk
     */
    private fun deleteFile(fileName: String) {

        val file = File(fileName)
        FileUtils.instance.delete(file)
    }

    /**
     * @param apkIsExist apk是否已经下载好
     */
    private fun buildUpdateDialog(appBean: RspConfig.DataBean.UpgradeBean, apkIsExist: Boolean): Dialog {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_zy_update, null)
        val dialog = Dialog(mActivity, R.style.dialog)
        dialog.setContentView(view)
        // The dialog cannot be cancelled with back or an outside tap, so one of the two buttons
        // must close it.
        dialog.setCancelable(false)
        val tvTitle = view.findViewById(R.id.title) as TextView
        val tvMessage = view.findViewById(R.id.message) as TextView
        val upgradeBtn = view.findViewById(R.id.ok) as Button
        val dismissBtn = view.findViewById(R.id.cancel) as Button


        tvTitle.text = "软件更新提示"
        upgradeBtn.text = mActivity.getString(R.string.updateAtOnce)
        dismissBtn.text = if (appBean.force_upgrade) mActivity.getString(R.string.exit) else mActivity.getString(R.string.updateLater)
        tvMessage.text = appBean.upgrade_tip
        upgradeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // For a server-forced upgrade the dialog stays open after the tap, so the user
                // cannot get past it.
                if (!appBean.force_upgrade) {
                    dialog.dismiss()
                }
                if (apkIsExist) {
                    val downloadManager = DownloadManager.instance
                    downloadManager.installApk(appBean.upgrade_url.substringAfterLast('/'), downloadDirectory)
                } else {
                    downloadApk(appBean.upgrade_url, appBean.upgrade_url.substringAfterLast('/'))
                }
            }
        })
        dismissBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                //强制升级退出应用
                if (appBean.force_upgrade) {
                    mActivity.finish()
                }
                // Stores the version the user put off. The check in startUpgrade then skips it
                // until the server or caller forces an upgrade.
                SharedPreferencesUtils.instance.setUpgradeVersion(appBean.target_version)

            }
        })
        return dialog
    }

    /**
     * Both getters read mActivity, so they throw if checkUpdate has not set it yet. Example:
     * package "p" gives "p/download/files" under the files directory.
     */
    private val apkPath: String
        get() = mActivity.filesDir.absolutePath + "/" + downloadDirectory

    private val downloadDirectory: String
        get() = mActivity.packageName + "/" + "download/files"
}
