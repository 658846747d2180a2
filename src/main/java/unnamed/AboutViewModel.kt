/*
 * Backs an about screen: it builds a styled name-and-version string for versionText and switches
 * on a debug mode that shows the current server and a server menu on the title bar. init sets the
 * title and version text. It turns debug mode on at once when the build is debug or the
 * show-server preference is already set. Otherwise onLogoClick counts taps and, from the seventh
 * on, stores the preference and turns the mode on. showDebugInfo rebuilds the version text last,
 * so the new "-debug" suffix appears right away.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import com.app.mine.setting.AboutActivity
import valtalio.cast.R

class AboutViewModel(mActivity: Activity) {

    private val activity = mActivity

    val versionText =  LiveEvent<SpannableString>()

    val debugVisible = ObservableBoolean()

    val titleBar = ViewTitleViewModel(activity)

    private var clickCount = 0

    /**
     * The span offsets are fixed. Indices 0 to 8 get bold italic at 18dp, and the version from
     * index 9 for its own length gets italic at 15dp. The two line up with the text only when the
     * app name is eight characters long and is followed by the single space.
     */
    private fun buildVersionText() : SpannableString {
        val tvVersion =
            SpannableString(activity.resources.getString(R.string.appname) + " " + getVersionInfo())
        tvVersion.setSpan(TextAppearanceSpan("monospace", Typeface.BOLD_ITALIC, 0, null, null), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvVersion.setSpan(TextAppearanceSpan("monospace", Typeface.ITALIC, 0, null, null), 9, getVersionInfo().length+9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvVersion.setSpan(AbsoluteSizeSpan(ScreenUtils.INSTANCE.dpToPx(18f)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvVersion.setSpan(AbsoluteSizeSpan(ScreenUtils.INSTANCE.dpToPx(15f)), 9, getVersionInfo().length+9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return tvVersion
    }

    private fun getVersionInfo(): String {
        // A null app version falls back to "1.0". In debug mode, version "1.0" and a server named
        // N at URL U give "1.0-debug\nN:U". Otherwise the version alone is returned.
        val version = if (PhoNetInfo.getAppVersion(activity) == null) "1.0" else PhoNetInfo.getAppVersion(activity)
        return if (ViewStateChecker.isDebug(activity.applicationContext) || SharedPreferencesUtils.instance.isShowServer()) version +  "-debug" + "\n" + AppConfig.getServer().name +":"+ AppConfig.getServer().getServerUrl() else version
    }

    fun init() {
        titleBar.title.value = AppResources.instance.getString(R.string.aboutUs)
        versionText.value = buildVersionText()
        if (ViewStateChecker.isDebug(activity.applicationContext) || SharedPreferencesUtils.instance.isShowServer()) {
            showDebugInfo()
        }
    }

    /**
     * clickCount is never reset. Every tap from the seventh on repeats the preference writes,
     * showDebugInfo and the toast.
     */
    fun onLogoClick() {
        ++this.clickCount
        if (this.clickCount > 6) {
            SharedPreferencesUtils.instance.setShowServer(true)
            PrefsUtils.put(activity, "Boolean", "show_wh_toast", true)
            showDebugInfo()
            ToastUtils.instance.showToast("显示服务器菜单")
        }
    }

    private fun showDebugInfo(){
        debugVisible.set(true)
        titleBar.subtitle.value = "服务器"
        titleBar.badge.value = R.color.gray
        // The click listener casts activity to AboutActivity, so this view model only works with
        // that activity.
        titleBar.setClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as AboutActivity).showPopupMenu()
            }
        })
        versionText.value = buildVersionText()
    }
}
